/*
 * Serializable wrapper that carries one WXSignBean under data, which is null until setData is
 * called.
 */
package com.valdaren.mall.bean.wx;

import java.io.Serializable;

/**
 * 微信支付参数
 */
public class WXPayBean implements Serializable {

    private WXSignBean data;

    public WXSignBean getData() {
        return data;
    }

    public void setData(WXSignBean data) {
        this.data = data;
    }
}
