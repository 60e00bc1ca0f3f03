/*
 * The app's Application: opens the preferences file, fills the global configuration (API address,
 * WeChat ids), registers the WeChat API and keeps the list of open activities so that they can all
 * be closed at once (forced re-login, account deletion, exit).
 */
package com.valdaren.mall.application;

import android.app.Activity;
import android.app.Application;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valdaren.mall.configs.AppContext;
import com.valdaren.mall.configs.NetApi;
import com.valdaren.mall.db.DBSharedPreferences;
import com.valdaren.mall.db.DbContants;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /** 微信API */
    public static IWXAPI iwxapi;

    /** 已打开的Activity */
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        DBSharedPreferences.getPreferences().init(this);
        // The API address is read from the system property "mall.api_host" when it is set, so a
        // run or a test can point the app at another server; otherwise NetApi.BASE_URL is used.
        AppContext.init(this)
                .withApiHost(System.getProperty("mall.api_host", NetApi.BASE_URL))
                .withWeChatAppId(DbContants.WX_APP_ID)
                .withWeChatAppSecret(DbContants.WX_SECRET)
                .configure();
        iwxapi = WXAPIFactory.createWXAPI(this, DbContants.WX_APP_ID, true);
        iwxapi.registerApp(DbContants.WX_APP_ID);
    }

    /**
     * 添加Activity
     */
    public static void addActivities(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭所有Activity; ones that already finished are skipped.
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * 退出程序
     */
    public static void exit() {
        finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
