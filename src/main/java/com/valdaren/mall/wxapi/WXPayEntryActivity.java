/*
 * Receives WeChat SDK payment results. Each intent, whether it launched the activity or was
 * delivered later, goes to the shared iwxapi handler, which calls onResp. Payment results are
 * rebroadcast inside the app under the action "wx_pay_callback", carrying the errcode, and the
 * activity finishes after any response.
 */
package com.valdaren.mall.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.iwxapi.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // first launched the activity.
        setIntent(intent);
        MyApplication.iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {

        LogUtils.e("==onResp==="+baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            Intent intent = new Intent();
            intent.setAction("wx_pay_callback");
            intent.setPackage(getPackageName());
            intent.putExtra("errcode", baseResp.errCode);
            // This is a plain sendBroadcast limited to this package by setPackage, so receivers
            // must register through a Context, not LocalBroadcastManager, and read "errcode" as an
            // int.
            sendBroadcast(intent);
        }
        finish();
    }
}
