/*
 * Sends an SMS code to a phone number and then submits the number, the code and a password to
 * repassword. An int extra named type picks the screen's title, button text and password hint, but
 * both modes use the same request. Validation in onClick sends the code request once a mobile
 * number is entered, and the reset request only once all three fields are filled. A shared
 * 60-second timer relabels the code button after each successful SMS request and is cancelled in
 * onDestroy.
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

import com.valdaren.mall.R;
import com.valdaren.mall.base.BaseActivity;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class ForgetActivity extends BaseActivity {
    /**
     * Held as an Activity reference so the anonymous callbacks can show toasts and close the
     * screen.
     */
    private Activity activity;
    private ProgressDialog progressDialog;

    @BindView(R.id.et_moile)
    EditText et_moile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.btn_reset)
    Button btn_reset;

    /**
     * Made once in onCreate; calling start() again restarts the 60-second count.
     */
    private GetcodeCountDownTimer downTimer;

    // 1: reset forgotten password, 2: change login password
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        activity = this;
        setIBtnLeft(R.drawable.icon_back_white);
        progressDialog = new ProgressDialog(activity);
        // The countdown lasts 60000 ms and ticks once every 1000 ms.
        downTimer = new GetcodeCountDownTimer(60000, 1000);

        // A missing extra defaults to 1. Any value other than 1 or 2 skips both branches and keeps
        // the layout's own title, button text and hint.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            setOnTitle("重置密码");
            btn_reset.setText("重置");
            et_pwd.setHint("请输入密码");
        } else if (type == 2) {
            setOnTitle("修改登录密码");
            btn_reset.setText("修改");
            et_pwd.setHint("请输入新密码");
        }

        // Both buttons are handled by this activity's onClick, which compares the clicked view by
        // reference.
        btn_code.setOnClickListener(this);
        btn_reset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The superclass handler runs first, so any clicks it handles still work here.
        super.onClick(v);
        if (v == btn_code) {
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
            } else {
                // Disabled until the send fails or the countdown ends, so one tap sends one SMS.
                btn_code.setEnabled(false);
                getCode();
            }
        } else if (v == btn_reset) {
            // Checks run in the order mobile, code, password, and only the first blank field gets
            // a toast.
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
            } else if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入验证码");
            } else if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入密码");
            } else {
                setPwd();
            }
        }
    }

    /**
     * Posts the mobile number, the code and the new password to repassword. Unlike the bind
     * screen, success is not checked against a data field: any successful reply shows the success
     * toast and closes the screen.
     */
    private void setPwd() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", et_moile.getText().toString());
        map.put("verifi", et_code.getText().toString());
        map.put("password", et_pwd.getText().toString());
        RestClient.builder()
                .url("index?method=repassword")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "密码修改成功");
                        AppUtils.finishActivity(activity);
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
     * Requests an SMS code for the entered number, passing the type value 2 unchanged; the reply
     * body is not read.
     */
    private void getCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", et_moile.getText().toString());
        map.put("type", 2);
        RestClient.builder()
                .url("index?method=send_sms")
                .params(map)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "短信发送成功");
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button label unchanged.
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
        // Cancelling stops later ticks from writing to a destroyed activity's button.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * Counts down on the code button once a second, then puts back its label and enables it.
     */
    private class GetcodeCountDownTimer extends CountDownTimer {

        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown, so 12900 ms left displays as "12s".
            btn_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            btn_code.setText("获取验证码");
            btn_code.setEnabled(true);
        }
    }
}
