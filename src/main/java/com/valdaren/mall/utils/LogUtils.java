/*
 * Logging helper; every message goes to the error log under one tag.
 */
package com.valdaren.mall.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "mall";

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }
}
