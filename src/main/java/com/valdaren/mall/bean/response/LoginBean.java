/*
 * Holds the result of a login: the session token, the user id and an openid, all strings.
 */
package com.valdaren.mall.bean.response;

import java.io.Serializable;

/**
 * 登录结果
 */
public class LoginBean implements Serializable {

    /**
     * The fields are only stored on this object; keeping the token anywhere else is up to the
     * caller.
     */
    private String token, uid, openid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
