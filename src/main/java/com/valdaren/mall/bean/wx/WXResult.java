/*
 * Serializable holder for the WeChat authorization result: the access_token and openid strings,
 * both null until set, with no expiry or other data kept.
 */
package com.valdaren.mall.bean.wx;

import java.io.Serializable;

/**
 * 微信授权换取的 access_token
 */
public class WXResult implements Serializable {

    private String access_token, openid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
