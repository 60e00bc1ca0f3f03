/*
 * Receives WeChat SDK callbacks for this app. onCreate passes the launching intent to the shared
 * iwxapi handler, which calls onResp on this activity. A share result is shown as a toast. A
 * successful sign-in starts a two-step chain: the auth code is exchanged for an access token and
 * openid, then the user profile is fetched, and its openid and avatar URL are broadcast within the
 * app under the action "login_weixin". onResp finishes the activity each time it runs, and the
 * network callbacks arrive after that.
 */
package com.valdaren.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.wx.WXResult;
import com.valdaren.mall.bean.wx.WXUserInfo;
import com.valdaren.mall.weight.MyToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Compared with resp.getType() in onResp; any other response type is handled as a share
     * result.
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    // WeChat's sign-in service; a run or a test can point it elsewhere with -Dmall.wx_api=...
    private static final String WX_API = System.getProperty("mall.wx_api", "https://api.weixin.qq.com/");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the SDK data out of the intent and calls onReq or onResp on this
        // activity.
        MyApplication.iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // A sign-in goes on only when allowed; a share's answer is told whatever it is.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK || resp.getType() != RETURN_MSG_TYPE_LOGIN) {
            if (resp.getType() == RETURN_MSG_TYPE_LOGIN) {
                //拿到了微信返回的code,立马再去请求access_token
                String code = ((SendAuth.Resp) resp).code;
                //就在这个地方，用网络库什么的或者自己封的网络api，发请求去咯，注意是get请求
                getAccess_token(code);
            } else {
                String result = "";
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        result = "分享成功";
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        result = "取消分享";
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                    default:
                        result = "分享失败";
                        break;
                }
                MyToast.showCenterShort(this, result);
            }
        }
        // Runs right after the token request is queued, so the activity is already finishing when
        // the Retrofit callbacks arrive on the main thread; they still run and can still send the
        // broadcast.
        finish();
    }

    private void getAccess_token(String code) {
        //https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code
        //可以用Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WX_API + "sns/oauth2/")
                .build();

        // The auth code goes into the query exactly as received.
        String url = WX_API + "sns/oauth2/access_token?" +
                "appid=YOUR_WX_APP_ID&" +
                "secret=YOUR_WX_APP_SECRET&" +
                "code=" + code + "&" +
                "grant_type=authorization_code";

        ApiService netService = retrofit.create(ApiService.class);
        Call<WXResult> call = netService.getAccess_token(url);
        call.enqueue(new Callback<WXResult>() {
            @Override
            public void onResponse(Call<WXResult> call, Response<WXResult> response) {
                // body() is null for a non-2xx reply or one that cannot be decoded, and in that
                // case the chain stops here.
                WXResult result = response.body();
                if (result == null) {
                    finish();
                    return;
                }
                String token = result.getAccess_token();
                String openid = result.getOpenid();
                // The token and openid from the first reply are the only inputs to the profile
                // request.
                getUserInfo(token, openid);
            }

            @Override
            public void onFailure(Call<WXResult> call, Throwable t) {
                finish();
            }
        });
    }

    private void getUserInfo(String access_token, String openId) {
        //https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WX_API + "sns/")
                .build();
        String url = WX_API + "sns/userinfo?" +
                "access_token=" + access_token + "&" +
                "openid=" + openId;
        ApiService netService = retrofit.create(ApiService.class);
        Call<WXUserInfo> call = netService.getUserInfo(url);
        call.enqueue(new Callback<WXUserInfo>() {
            @Override
            public void onResponse(Call<WXUserInfo> call, Response<WXUserInfo> response) {
                WXUserInfo userInfo = response.body();
                if (userInfo != null) {
                    Intent intent = new Intent();
                    intent.setAction("login_weixin");
                    intent.setPackage(getPackageName());
                    intent.putExtra("openid", userInfo.openid);
                    intent.putExtra("headimgurl", userInfo.headimgurl);
                    // LocalBroadcastManager delivers only to receivers registered with it in this
                    // process; a receiver registered through Context.registerReceiver will not see
                    // this intent.
                    LocalBroadcastManager.getInstance(WXEntryActivity.this).sendBroadcast(intent);
                }
            }

            @Override
            public void onFailure(Call<WXUserInfo> call, Throwable t) {
                finish();
            }
        });
    }
}
