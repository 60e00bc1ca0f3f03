/*
 * Request kinds, each sharing a name with a RestService method; download has none.
 */
package net;

//"""请求类型"""
public enum HttpMethod {
    GET, POST, POST_RAW, POST_MAP, PUT, PUT_RAW, DELETE, UPLOAD;
}
