/*
 * Builds and shows the app's dialogs around a caller's content view: centred (myCenterDialog),
 * centred with the keyboard allowed for an input field (myCenterDialog2) and a bottom sheet
 * (myBottomDialog). Each returns the dialog already showing; callers only dismiss it.
 */
package com.valdaren.mall.weight;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valdaren.mall.R;
import com.valdaren.mall.utils.ScreenUtils;

public class MyDialog {

    /**
     * 中间弹窗, 80% of the screen width
     */
    public static Dialog myCenterDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog_lhp);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidthPx(activity) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 中间输入弹窗: like myCenterDialog, and the window takes the soft keyboard and resizes for it
     */
    public static Dialog myCenterDialog2(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.dialog_lhp);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.show();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidthPx(activity) * 4 / 5;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * 底部弹窗, full width, slides in from the bottom
     */
    public static Dialog myBottomDialog(Activity activity, View view) {
        Dialog dialog = new Dialog(activity, R.style.BottomDialog);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        return dialog;
    }
}
