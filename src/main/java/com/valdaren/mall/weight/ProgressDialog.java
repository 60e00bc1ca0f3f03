/*
 * Loading dialog: a spinner with an optional line of text under it, shown over the screen while a
 * request runs. The back key and outside taps do not close it.
 */
package com.valdaren.mall.weight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.utils.ScreenUtils;

public class ProgressDialog extends Dialog {

    public ProgressDialog(Activity activity) {
        this(activity, "加载中...");
    }

    /**
     * @param message text under the spinner; blank shows the spinner alone
     */
    public ProgressDialog(Activity activity, String message) {
        super(activity, R.style.dialog_lhp);
        int padding = ScreenUtils.dip2px(activity, 20);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(0x99000000);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setText(message);
        textView.setVisibility(message == null || message.trim().length() == 0 ? View.GONE : View.VISIBLE);
        layout.addView(textView);
        setContentView(layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
