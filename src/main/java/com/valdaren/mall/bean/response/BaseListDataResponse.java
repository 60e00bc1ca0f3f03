/*
 * API reply whose data is an array.
 */
package com.valdaren.mall.bean.response;

import java.util.List;

public class BaseListDataResponse<T> extends BaseResponse {

    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
