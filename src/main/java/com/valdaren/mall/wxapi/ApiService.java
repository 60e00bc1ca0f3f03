/*
 * Retrofit calls for WeChat sign-in. Each GET takes a complete URL through @Url, and its reply is
 * decoded into WXResult or WXUserInfo.
 */
package com.valdaren.mall.wxapi;

import com.valdaren.mall.bean.wx.WXResult;
import com.valdaren.mall.bean.wx.WXUserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 定义了Retrofit的网络请求方法
     */
    //获取access_token
    @GET
    Call<WXResult> getAccess_token(@Url String url);

    //获取用户信息
    @GET
    Call<WXUserInfo> getUserInfo(@Url String url);


}
