/*
 * Runs the password login screen. onClick checks that the mobile and password are filled in, then
 * login posts them to login_pwd. A reply with data stores the mobile, token, uid and login flags
 * under the same preference keys the code login uses, then sets result code 2 and finishes, so a
 * LoginActivity that started this screen opens MainActivity. The register links open
 * RegisterActivity with request code 1, and the saved mobile is reloaded into the field when it
 * returns.
 */
package com.valdaren.mall.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.LoginBean;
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
 * 登录（密码）
 */
public class LoginPwdActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * This activity, kept for the Context and Activity arguments of the callbacks.
     */
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Released in onDestroy.
     */
    private ImmersionBar immersionBar;

    @BindView(R.id.layout_top) LinearLayout layout_top;
    @BindView(R.id.btn_back) ImageButton btn_back;
    @BindView(R.id.et_moile) EditText et_moile;
    @BindView(R.id.et_pwd) EditText et_pwd;
    @BindView(R.id.btn_login) Button btn_login;
    @BindView(R.id.btn_register) Button btn_register;
    @BindView(R.id.tv_register) TextView tv_register;
    @BindView(R.id.tv_forget) TextView tv_forget;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pwd);
        activity = this;
        MyApplication.addActivities(activity);
        ButterKnife.bind(this);

        immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);      //有导航栏的情况，默认false，还可以调用hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);方法
        immersionBar.fitsSystemWindows(false);
        immersionBar.flymeOSStatusBarFontColor(android.R.color.black);  //修改flyme OS状态栏字体颜色
        immersionBar.statusBarDarkFont(true);
        immersionBar.keyboardEnable(true).navigationBarWithKitkatEnable(false).init();  //解决软键盘与底部输入框冲突问题
        // Pads the top bar by the status bar height, because the bar setup does not fit system
        // windows.
        layout_top.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        progressDialog = new ProgressDialog(activity);
        // Prefills the last mobile saved by either login screen; the field stays empty when none
        // is stored.
        et_moile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));

        btn_login.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v==btn_login){
            // The mobile is checked before the password, and a blank field in either case stops
            // before any request is sent.
            if (AppUtils.checkBlankSpace(et_moile.getText().toString())){
                MyToast.showCenterShort(activity, "请输入手机号");
                return;
            }
            if (AppUtils.checkBlankSpace(et_pwd.getText().toString())) {
                MyToast.showCenterShort(activity, "请输入密码");
                return;
            }
            login();

        }else if (v==btn_register || v==tv_register){
            AppUtils.startActivityForResult(activity, new Intent(activity, RegisterActivity.class), 1, false);

        }else if (v==tv_forget){
            // Started without a result, so the mobile field is not refreshed afterwards.
            AppUtils.startActivity(activity, new Intent(activity, ForgetActivity.class)
                    .putExtra("type", 1), false);

        }else if (v==btn_back){
            AppUtils.finishActivity(activity);
        }
    }


    /**
     * 登录
     */
    private void login() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mobile", et_moile.getText().toString());
        // The password is sent as typed, next to the raw mobile text.
        params.put("password", et_pwd.getText().toString());

        RestClient.builder().url("index?method=login_pwd").params(params).success(new ISuccess() {
            @Override
            public void onSuccess(String response) {
                // Parsed with a TypeReference so that getData() becomes a LoginBean.
                BaseDataResponse<LoginBean> baseResq = JSON.parseObject(response, new TypeReference<BaseDataResponse<LoginBean>>(){});
                // A non-null data object is the only success signal; otherwise the failure toast
                // shows and the screen stays open.
                if (baseResq.getData() != null){
                    MyToast.showCenterShort(activity, "登录成功");
                    // Writes the same keys and values as the code login in LoginActivity,
                    // including login_weixin set to 1.
                    DBSharedPreferences.getPreferences().saveResultString("mobile", et_moile.getText().toString());
                    DBSharedPreferences.getPreferences().saveResultString("token", baseResq.getData().getToken());
                    DBSharedPreferences.getPreferences().saveResultString("uid", baseResq.getData().getUid());
                    DBSharedPreferences.getPreferences().saveResultBoolean("is_login", true);
                    DBSharedPreferences.getPreferences().saveResultInt("login_weixin", 1);
                    // Result code 2 must be set before finishing, because
                    // LoginActivity.onActivityResult reacts to it by opening MainActivity.
                    setResult(2);
                    AppUtils.finishActivity(activity);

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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the mobile field after RegisterActivity returns, whatever its result code.
        if (requestCode == 1){
            et_moile.setText(DBSharedPreferences.getPreferences().getResultString("mobile", ""));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar settings made in onCreate.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key runs the back button's click path before the default key handling.
        if (keyCode == event.KEYCODE_BACK) {
            btn_back.performClick();
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // A default Configuration has a font scale of 1; applying it on every call keeps text
        // sizes independent of the system font setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        return resources;
    }
}
