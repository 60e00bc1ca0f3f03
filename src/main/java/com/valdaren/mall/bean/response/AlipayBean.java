/*
 * Holds the data string of an Alipay payment reply, kept exactly as set.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 支付宝支付参数（订单串）
 */
public class AlipayBean implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
