/*
 * Runs the sign-up screen: the user enters a phone number, asks for an SMS code, types the code
 * and a password, accepts the agreement and submits. Every control's tap goes to onClick, which
 * checks the fields and then calls getCode or register; both post form parameters through
 * RestClient and react in callbacks. getCode and the countdown timer share btn_code. It is
 * disabled on tap and stays off while the 60-second countdown runs after a sent SMS. A request
 * error, a failure or the timer's onFinish turns it back on. A successful registration stores the
 * mobile number in preferences and closes the screen.
 */
package com.valdaren.mall.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.WebviewHtmlActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyToast;
import com.valdaren.mall.weight.ProgressDialog;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * The activity is its own OnClickListener, so one onClick handles every control by comparing the
 * clicked view with each bound field.
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener {
    private Activity activity;
    @BindView(R.id.layout_top)
    LinearLayout layout_top;
    @BindView(R.id.btn_back)
    ImageButton btn_back;
    @BindView(R.id.et_moile)
    EditText et_moile;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    @BindView(R.id.btn_code)
    Button btn_code;
    @BindView(R.id.btn_register)
    Button btn_register;
    @BindView(R.id.layout_back)
    LinearLayout layout_back;
    @BindView(R.id.iv_choose_agreement)
    ImageView iv_choose_agreement;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    //沉浸式状态栏
    private ImmersionBar immersionBar;
    private ProgressDialog progressDialog;

    /**
     * Starts true, so registration is allowed without touching the checkbox; each tap on
     * iv_choose_agreement flips it and swaps the image to match.
     */
    private boolean isAgreement = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        activity = this;
        MyApplication.addActivities(activity);
        // Binding must come after setContentView, because the views are looked up in the content
        // layout, and every later step in onCreate uses the bound fields.
        ButterKnife.bind(this);

        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.fitsSystemWindows(false);
        immersionBar.flymeOSStatusBarFontColor(android.R.color.black);
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();

        // The bar setup above uses full screen with fitsSystemWindows off, so the layout draws
        // under the status bar; this top padding, equal to the status bar height, keeps the header
        // clear of it.
        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        progressDialog = new ProgressDialog(activity);

        // Created before the listeners are set, so getCode's success callback always finds a timer
        // to start.
        downTimer = new GetcodeCountDownTimer(1000 * 60, 1000); //倒计时的时间是60秒，每隔一秒绘制一次按钮

        btn_code.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        iv_choose_agreement.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        layout_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_code) {
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }
            // Only the phone field is checked before asking for a code. The button is disabled
            // before the request so repeated taps cannot send more SMS requests while one is
            // pending.
            btn_code.setEnabled(false);
            getCode();
        } else if (v == btn_register) {
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }
            if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入验证码");
                return;
            }
            if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入密码");
                return;
            }
            // Checked last, so a user with empty fields sees the field prompt before the agreement
            // prompt.
            if (!isAgreement) {
                MyToast.showCenterShort(activity, "请同意用户注册协议");
                return;
            }
            register();
        } else if (v == iv_choose_agreement) {
            isAgreement = !isAgreement;
            if (isAgreement) {
                iv_choose_agreement.setImageResource(R.drawable.icon_choose_sel);
            } else {
                iv_choose_agreement.setImageResource(R.drawable.icon_choose);
            }
        } else if (v == tv_agreement) {
            // Opens WebviewHtmlActivity with the int extra type set to 3.
            AppUtils.startActivity(activity, new Intent(activity, WebviewHtmlActivity.class)
                    .putExtra("type", 3), false);
        } else if (v == layout_back) {
            AppUtils.finishActivity(activity);
        } else if (v == btn_back) {
            AppUtils.finishActivity(activity);
        }
    }

    /**
     * Posts mobile, verifi and password to the register method, exactly as typed with no trimming;
     * on success it shows a toast, saves the number and closes the screen.
     */
    private void register() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", et_moile.getText().toString());
        params.put("verifi", et_code.getText().toString());
        params.put("password", et_pwd.getText().toString());
        RestClient.builder()
                .url("index?method=register")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "注册成功");
                        // et_moile is read again when the response arrives, so the stored value is
                        // whatever the field holds at that moment, under the key mobile.
                        DBSharedPreferences.getPreferences().saveResultString("mobile", et_moile.getText().toString());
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

    private GetcodeCountDownTimer downTimer;

    /**
     * Asks the server to send an SMS to the number in et_moile. Success starts downTimer, which
     * leaves btn_code disabled until onFinish. An error shows the server's message and a failure
     * shows a generic one; both re-enable btn_code so the user can retry at once.
     */
    private void getCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", et_moile.getText().toString());
        params.put("type", 1);//1:注册
        RestClient.builder()
                .url("index?method=send_sms")
                .params(params)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        MyToast.showCenterShort(activity, "短信发送成功");
                        downTimer.start(); // 发送短信成功之后倒计时开始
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

    //发送验证码倒计时
    private class GetcodeCountDownTimer extends CountDownTimer {
        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows whole seconds left, rounding down: with 58990 ms remaining, 58990 / 1000 = 58 and
         * the button reads 58s. As an inner class it writes to the activity's btn_code directly.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the button, ending the lock that began
            // when it was tapped.
            btn_code.setText("获取验证码");
            btn_code.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling a running countdown stops later ticks from touching btn_code after the
        // activity is gone; immersionBar.destroy releases the bar settings made in onCreate.
        if (downTimer != null) {
            downTimer.cancel();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the on-screen back button, through
        // AppUtils.finishActivity, before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//监听返回键
            btn_back.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    //防止改变字体大小，导致布局变形
    @Override
    public Resources getResources() {
        // Runs on every getResources call. A fresh Configuration set to defaults replaces the
        // current one, so the font scale goes back to the default whatever the system setting is.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
}
