/*
 * Public openid and headimgurl strings of a WeChat user, read directly without accessors.
 */
package com.valdaren.mall.bean.wx;

import java.io.Serializable;

/**
 * 微信用户信息（由 Gson 按字段名解析）
 */
public class WXUserInfo implements Serializable {

    public String openid, headimgurl;
}
