/*
 * Small helpers used by every screen: blank-text check, starting and closing screens with the slide
 * animation, device IMEI, opening a URL in the browser, the dialler, bitmap downscaling, the app's
 * version name and the countdown text.
 */
package com.valdaren.mall.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.valdaren.mall.R;

public class AppUtils {

    /** compressScale的最长边 */
    private static final int MAX_SIDE = 1280;

    /**
     * 判断字符串是否为空: true for null, "" and whitespace only
     */
    public static boolean checkBlankSpace(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 跳转页面
     *
     * @param finish true closes the calling screen
     */
    public static void startActivity(Activity activity, Intent intent, boolean finish) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 跳转页面并等待返回结果
     *
     * @param finish true closes the calling screen
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * 关闭页面
     */
    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * 获取IMEI; "" where the system refuses it or has none
     */
    public static String getIMEI(Activity activity) {
        try {
            TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 用浏览器打开链接
     */
    public static void toBrowse(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * 拨打电话: opens the dialler with the number filled in
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 图片按比例缩小: the longer side becomes at most 1280 px; smaller images are returned as they
     * are
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int max = Math.max(width, height);
        if (max <= MAX_SIDE) {
            return bitmap;
        }
        float scale = (float) MAX_SIDE / max;
        return Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
    }

    /**
     * 获取版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 秒转时间: "mm:ss", or "HH:mm:ss" from one hour up
     */
    public static String secToTimeHour(long seconds) {
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }
}
