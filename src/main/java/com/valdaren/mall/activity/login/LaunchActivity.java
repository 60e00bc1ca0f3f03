/*
 * Shows a splash screen that first draws the start image URL cached under the shared preferences
 * key lancun, then asks the system endpoint for the current one. If the server's image differs,
 * the new URL is saved and drawn right away, so the next launch starts with it. However the
 * request ends (success, error or failure), a 2000 ms delay follows, and then the is_login flag
 * chooses between MainActivity and LoginActivity. This activity binds its views itself with
 * ButterKnife and registers itself with MyApplication.
 */
package com.valdaren.mall.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.valdaren.mall.R;
import com.valdaren.mall.activity.MainActivity;
import com.valdaren.mall.application.MyApplication;
import com.valdaren.mall.bean.response.BaseDataResponse;
import com.valdaren.mall.bean.response.SystemDataBean;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.utils.AppUtils;
import com.valdaren.mall.utils.LogUtils;

import net.RestClient;
import net.melsatia.IError;
import net.melsatia.IFailure;
import net.melsatia.ISuccess;

public class LaunchActivity extends FragmentActivity {
    private Activity activity;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        ButterKnife.bind(this);
        activity = this;
        // Adds this screen to the application's activity list, as the app's other screens are
        // assumed to be.
        MyApplication.addActivities(activity);

        // "lancun" holds the cached splash image URL
        String img;
        // A blank cached value becomes an empty string, so img is never null when passed to Glide
        // or compared later.
        if (AppUtils.checkBlankSpace(DBSharedPreferences.getPreferences().getResultString("lancun", ""))) {
            img = "";
        } else {
            img = DBSharedPreferences.getPreferences().getResultString("lancun", "");
        }
        Glide.with(activity).asBitmap().load(img).into(iv_bg);

        LogUtils.e("img "+img);
        // Captures the URL drawn at launch so the success callback can tell whether the server's
        // image is new.
        String url = img;
        RestClient.builder()
                .url("index?method=system")
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        BaseDataResponse<SystemDataBean> dataResponse = JSON.parseObject(response, new TypeReference<BaseDataResponse<SystemDataBean>>() {
                        });
                        // If the reply has no data, the cached image stays in place, but
                        // navigation below still happens.
                        if (dataResponse.getData() != null) {
                            SystemDataBean dataBean = dataResponse.getData();
                            String img;
                            if (AppUtils.checkBlankSpace(dataBean.getStart_img())) {
                                img = "";
                            } else {
                                img = dataBean.getStart_img();
                            }
                            LogUtils.e("url "+img);
                            // Saving and reloading happen only on a change. For example, with "A"
                            // cached and "B" returned, "B" is stored and drawn, while an empty
                            // value from both sides does nothing.
                            if(!img.equals(url)){
                                LogUtils.e("=========");
                                DBSharedPreferences.getPreferences().saveResultString("lancun", img);
                                Glide.with(activity).asBitmap().load(img).into(iv_bg);
                            }
                        }

                        // The 2000 ms wait keeps the splash visible before moving on, and it is
                        // scheduled even when the reply has no data.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // is_login is the flag set to true by a successful phone bind, so
                                // a stored login skips the login screen.
                                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                                    AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);
                                } else {
                                    AppUtils.startActivity(activity, new Intent(activity, LoginActivity.class), true);
                                }
                            }
                        }, 2000);
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {
                        // On a server error the splash still waits 2000 ms and routes by is_login,
                        // so startup never stops at this screen.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                                    AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);
                                } else {
                                    AppUtils.startActivity(activity, new Intent(activity, LoginActivity.class), true);
                                }
                            }
                        }, 2000);
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        // A failed request routes the same way after 2000 ms, with the cached
                        // image left as it was.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (DBSharedPreferences.getPreferences().getResultBoolean("is_login", false)) {
                                    AppUtils.startActivity(activity, new Intent(activity, MainActivity.class), true);
                                } else {
                                    AppUtils.startActivity(activity, new Intent(activity, LoginActivity.class), true);
                                }
                            }
                        }, 2000);
                    }
                })
                .build()
                .post();
    }
}
