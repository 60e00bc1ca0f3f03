/*
 * Runs the SMS-code login screen and the start of WeChat login. Tapping the code button disables
 * it and posts send_sms; a successful send starts a 60-second countdown that enables the button
 * again when it ends. The login button posts the mobile and code to login_verifi, and a reply with
 * data stores the token, uid and login flags in DBSharedPreferences before MainActivity opens. The
 * WeChat link only sends an authorization request; the flow resumes when a login_weixin local
 * broadcast delivers an openid, which loginWx posts to login_wx. Screens started with request code
 * 1 make onActivityResult refill the mobile field, and result code 2 from any of them opens
 * MainActivity.
 */
package com.valdaren.mall.activity.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.LoginBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;
import com.valdaren.mall.utils.ScreenUtils;
import com.valdaren.mall.weight.MyToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.HashMap;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

/**
 * 登录
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * This activity, kept so the anonymous listeners and callbacks below can pass it as the
     * Context and Activity argument.
     */
    private Activity activity;
    /**
     * Created once in onCreate and reused for every code request; cancelled in onDestroy so its
     * ticks stop touching btn_code.
     */
    private GetcodeCountDownTimer downTimer;
    /**
     * Kept so the status bar settings can be released in onDestroy.
     */
    private ImmersionBar immersionBar;

    @BindView(R.id.layout_top) LinearLayout layout_top;
    @BindView(R.id.btn_back) ImageButton btn_back;
    @BindView(R.id.et_moile) EditText et_moile;
    @BindView(R.id.et_code) EditText et_code;
    @BindView(R.id.btn_code) Button btn_code;
    @BindView(R.id.btn_login) Button btn_login;
    @BindView(R.id.btn_register) Button btn_register;
    @BindView(R.id.tv_login_pwd) TextView tv_login_pwd;
    @BindView(R.id.tv_forget) TextView tv_forget;
    @BindView(R.id.tv_login_wechat) TextView tv_login_wechat;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        MyApplication.addActivities(activity);
        ButterKnife.bind(this);

        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);      //有导航栏的情况，默认false，还可以调用hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);方法
        immersionBar.fitsSystemWindows(false);
        immersionBar.flymeOSStatusBarFontColor(android.R.color.black);  //修改flyme OS状态栏字体颜色
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();  //解决软键盘与底部输入框冲突问题
        // The bar setup leaves fitsSystemWindows off, so the top bar is padded by the status bar
        // height to keep its content from being drawn under the status bar.
        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        // 60000 ms in total with a tick every 1000 ms; onTick shows the whole seconds left, e.g.
        // 42500 ms remaining gives 42500/1000 = 42 and the label "42s".
        downTimer = new GetcodeCountDownTimer(60000, 1000);
        // Prefills the last mobile number saved by a successful login, or leaves the field empty
        // when none is stored.
        et_moile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));

        IntentFilter myIntentFilter = new IntentFilter();
        // Must match the action string checked in myBroadcastReceiver.onReceive; the registration
        // is undone in onDestroy.
        myIntentFilter.addAction("login_weixin");
        // Only the app's own WeChat entry screen sends this, so the receiver stays inside the app.
        LocalBroadcastManager.getInstance(this).registerReceiver(myBroadcastReceiver, myIntentFilter);

        // Every clickable view shares this activity as its listener, and onClick tells them apart
        // by identity.
        btn_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_login_pwd.setOnClickListener(this);
        tv_login_wechat.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v==btn_code){
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())){
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }
            // Disabled before the request so repeated taps cannot send several SMS; the error or
            // failure callback enables it again, and after a successful send the timer's onFinish
            // does.
            btn_code.setEnabled(false);
            getCode();

        }else if (v==btn_login){
            // The mobile is checked before the code, so an empty mobile is reported first, and a
            // blank field in either case stops before any request is sent.
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())){
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }
            if (AppUtils.checkBlankSpace(et_code.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入验证码");
                return;
            }
            login();
        }else if (v==btn_register){
            // Request code 1 makes onActivityResult reload the mobile number the other screen may
            // have saved.
            AppUtils.startActivityForResult(activity, new Intent(activity, RegisterActivity.class), 1, false);

        }else if (v==tv_forget){
            // Started without a result, so returning from it leaves the mobile field unchanged.
            AppUtils.startActivity(activity, new Intent(activity, ForgetActivity.class)
                    .putExtra("type", 1), false);

        }else if (v==tv_login_pwd){
            // Same request code 1; when LoginPwdActivity succeeds it sets result code 2, which
            // onActivityResult turns into opening MainActivity.
            AppUtils.startActivityForResult(activity, new Intent(activity, LoginPwdActivity.class), 1, false);

        }else if(v==tv_login_wechat){
            // Only dispatches the authorization request through the shared API instance; nothing
            // comes back here, and login continues only when the login_weixin broadcast reaches
            // myBroadcastReceiver.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "valdaren_wx_login";
            MyApplication.iwxapi.sendReq(req);

        }else if (v==btn_back){
            // The hardware back key reaches this same path through onKeyDown.
            AppUtils.finishActivity(activity);
        }
    }


    /**
     * 登录
     */
    private void login() {
        // The server expects the code under the key verifi, next to the raw mobile text.
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", et_moile.getText().toString());
        params.put("verifi", et_code.getText().toString());

        RestClient.builder().url("index?method=login_verifi").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // The TypeReference keeps the generic argument, so getData() is parsed as a
                // LoginBean rather than a plain JSON object.
                BaseDataResponse<LoginBean> baseResq = JSON.parseObject(response, new TypeReference<BaseDataResponse<LoginBean>>(){});
                // Success is judged only by a non-null data object; any reply without one shows
                // the failure toast and keeps the user on this screen.
                if (baseResq.getData() != null){
                    MyToast.showCenterShort(activity, "登录成功");
                    // The mobile is saved so this screen and the password screen can prefill it
                    // next time; the token, uid and is_login are written before MainActivity is
                    // opened.
                    DBSharedPreferences.getPreferences().saveResultString("mobile", et_moile.getText().toString());
                    DBSharedPreferences.getPreferences().saveResultString("token", baseResq.getData().getToken());
                    DBSharedPreferences.getPreferences().saveResultString("uid", baseResq.getData().getUid());
                    DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                    DBSharedPreferences.getPreferences().saveResultInt("login_weixin", 1);
                    AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);

                }else {
                    MyToast.showCenterShort(activity, "登录失败");
                }
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).build().post();
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", et_moile.getText().toString());
        params.put("type", 3); //3=登录时获取短信验证码
        // The countdown starts only in the success callback, so the button stays disabled from the
        // tap until the timer finishes.
        RestClient.builder().url("index?method=send_sms").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                MyToast.showCenterShort(activity, "短信发送成功");
                downTimer.start();
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                // Enabled again here because no countdown was started, letting the user ask again;
                // the server's message is shown as given.
                btn_code.setEnabled(true);
                MyToast.showCenterShort(activity, msg);
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // The same recovery applies when the request fails without a server reply.
                btn_code.setEnabled(true);
                MyToast.showCenterShort(activity, "请求失败");
            }
        }).build().post();
    }


    /**
     * 微信登录
     * @param openid
     */
    private void loginWx(final String openid, final String headImg) {
        // Only the openid is sent; headImg plays no part in the request and is passed on only to
        // the mobile binding screen.
        HashMap<String, Object> params = new HashMap<>();
        params.put("openid", openid);

        RestClient.builder().url("index?method=login_wx").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                BaseDataResponse<LoginBean> baseResq = JSON.parseObject(response, new TypeReference<BaseDataResponse<LoginBean>>(){});
                if (baseResq.getData() != null){
                    if (AppUtils.checkBlankSpace(baseResq.getData().getToken())){ //先去绑定手机号
                        // Opened with request code 1, so the mobile field is refilled on return,
                        // and if that screen sets result code 2, onActivityResult opens
                        // MainActivity.
                        AppUtils.startActivityForResult(activity, new Intent(activity, BindMobileActivity.class)
                                .putExtra("openid", openid)
                                .putExtra("headimgurl", headImg), 1, false);

                    }else { //直接去登录
                        MyToast.showCenterShort(activity, "登录成功");
                        DBSharedPreferences.getPreferences().saveResultInt("login_type", 2); //微信登录
                        // The openid stored is the one echoed in the reply, not the broadcast
                        // parameter.
                        DBSharedPreferences.getPreferences().saveResultString("openid", baseResq.getData().getOpenid());
                        DBSharedPreferences.getPreferences().saveResultString("token", baseResq.getData().getToken());
                        DBSharedPreferences.getPreferences().saveResultString("uid", baseResq.getData().getUid());
                        DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                        AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);
                    }

                }else {
                    MyToast.showCenterShort(activity, "登录失败");
                }
            }
        }).failure(new IFailure() {
            @Override
            public void onFailure() {

            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
            }
        }).build().post();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The two checks are independent: request code 1 refreshes the mobile field from
        // preferences, and result code 2 from any request leads to MainActivity. For example, a
        // successful password login returns request code 1 and result code 2, so both happen.
        if (requestCode == 1){
            et_moile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));
        }
        if (resultCode == 2){
            AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; left registered, the receiver would keep
        // getting broadcasts after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(myBroadcastReceiver);
        if (downTimer != null) {
            // Stops pending ticks so onTick and onFinish do not update btn_code after the screen
            // is gone.
            downTimer.cancel();
        }
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first runs the back button's click path, then the default key handling.
        if (keyCode == event.KEYCODE_BACK) {
            btn_back.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // Rebuilt on every call: a default Configuration has a font scale of 1, and applying it to
        // the resources makes text sizes ignore the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }


    /**
     * Takes the openid and head image URL from a WeChat authorization broadcast and starts loginWx
     * with them.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matches the one action added to the filter in onCreate.
            if (intent.getAction().equals("login_weixin")){
                String openid = intent.getStringExtra("openid");
                String headimgurl = intent.getStringExtra("headimgurl");
                LogUtils.e("==openid==" + openid);
                loginWx(openid, headimgurl);
            }
        }
    };


    /**
     * 获取验证码计时器
     */
    private class GetcodeCountDownTimer extends CountDownTimer {
        public GetcodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long time) {
            btn_code.setText((time/1000)+"s");
        }
        @Override
        public void onFinish() {
            // Restores the label and enables the button, ending the lock set in onClick.
            btn_code.setText("获取验证码");
            btn_code.setEnabled(true);
        }
    }

}
