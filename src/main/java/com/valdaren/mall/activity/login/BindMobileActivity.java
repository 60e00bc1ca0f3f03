/*
 * Links a phone number to a login that arrives as an openid and head image URL, both passed in the
 * launching Intent. The user types a mobile number, asks for an SMS code through send_sms and then
 * submits both to register_wx. On success the returned token and uid, the mobile number and the
 * is_login flag are stored in DBSharedPreferences, where LaunchActivity later reads is_login to
 * choose its next screen. A 60-second countdown on the code button runs after each successful SMS
 * request and is cancelled when the activity is destroyed.
 */
package com.valdaren.mall.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.LoginBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class BindMobileActivity extends BaseActivity {
    /**
     * Kept as an Activity reference so the anonymous network callbacks can show toasts and finish
     * this screen.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.btn_login)
    Button btn_login;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.et_mobile)
    EditText et_mobile;
    @BindView(R.id.et_code)
    EditText et_code;

    /**
     * Created once in onCreate and reused for every code request; start() restarts it from 60
     * seconds.
     */
    private GetcodeCountDownTimer downTimer;

    /**
     * Read from the Intent extras and sent unchanged to register_wx; either is null if the caller
     * did not supply it.
     */
    private String openid,headimgurl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile);
        activity = this;
        setOnTitle("绑定手机");
        setIBtnLeft(R.drawable.icon_back_white);
        // Runs for 60000 ms with a tick every 1000 ms, so the button shows about 60 whole seconds
        // counting down.
        downTimer = new GetcodeCountDownTimer(60000, 1000);
        progressDialog = new ProgressDialog(activity);
        openid = getIntent().getStringExtra("openid");
        headimgurl = getIntent().getStringExtra("headimgurl");

        // Both buttons send clicks to this activity's onClick, which tells them apart by
        // reference.
        btn_login.setOnClickListener(this);
        btn_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, so any clicks it handles, such as the back button,
        // still work here.
        super.onClick(v);
        if (v == btn_code) {
            // A blank mobile number stops here with a toast, and no SMS request is sent.
            if (AppUtils.checkBlankSpace(et_mobile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
            } else {
                // Disabled until the send fails or the countdown ends, so one tap sends one SMS.
                btn_code.setEnabled(false);
                getCode();
            }
        } else if (v == btn_login) {
            // Fields are checked in order, mobile first and then code, and only the first blank
            // one is reported.
            if (AppUtils.checkBlankSpace(et_mobile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
            } else if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入验证码");
            } else {
                bind();
            }
        }
    }

    /**
     * Posts the mobile number, the SMS code, the openid and the head image URL to register_wx,
     * then parses the reply as a BaseDataResponse of LoginBean.
     */
    private void bind(){
        HashMap<String,Object> map = new HashMap<>();
        map.put("mobile",et_mobile.getText().toString());
        map.put("verifi",et_code.getText().toString());
        map.put("openid",openid);
        map.put("head_img",headimgurl);
        RestClient.builder()
                .url("index?method=register_wx")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<LoginBean> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<LoginBean>>() {
                        });
                        // A reply with no data object counts as a failed bind even though the
                        // request itself succeeded.
                        if (dataResponse.getData() != null) {
                            MyToast.showCenterShort(activity, "登录成功");
                            // These keys are the stored login state; is_login set to true sends
                            // the next app start straight to MainActivity.
                            DBSharedPreferences.getPreferences().saveResultString("mobile", et_mobile.getText().toString());
                            DBSharedPreferences.getPreferences().saveResultString("token", dataResponse.getData().getToken());
                            DBSharedPreferences.getPreferences().saveResultString("uid", dataResponse.getData().getUid());
                            DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                            DBSharedPreferences.getPreferences().saveResultInt("login_weixin", 1);

                            // Result code 2 tells the activity that started this one that binding
                            // succeeded before the screen closes.
                            setResult(2);
                            AppUtils.finishActivity(activity);
                        } else {
                            MyToast.showCenterShort(activity, "绑定手机失败");
                        }
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    /**
     * Asks send_sms to text a code to the entered number, passing the type value 4 unchanged along
     * with it.
     */
    private void getCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", et_mobile.getText().toString());
        map.put("type", 4);
        RestClient.builder()
                .url("index?method=send_sms")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "短信发送成功");
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button ready to press again.
                        downTimer.start();
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        btn_code.setEnabled(true);
                        MyToast.showCenterShort(activity, msg);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        btn_code.setEnabled(true);
                        MyToast.showCenterShort(activity, "请求失败");
                    }
                })
                .build()
                .post();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the button of a destroyed activity.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * Shows the seconds left on the code button while it runs, then puts back the original label.
     */
    private class GetcodeCountDownTimer extends CountDownTimer {

        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 45300 ms left displays as "45s".
            btn_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the button label and enables it so a new code can be requested.
            btn_code.setText("获取验证码");
            btn_code.setEnabled(true);
        }
    }
}
