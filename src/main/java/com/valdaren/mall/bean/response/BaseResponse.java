/*
 * Envelope shared by every API reply: code "1" means success, "-1" an expired login; msg is the
 * server's message.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
