/*
 * API reply whose data is a single object.
 */
package com.valdaren.mall.bean.response;

public class BaseDataResponse<T> extends BaseResponse {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
