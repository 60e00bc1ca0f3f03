/*
 * Base of the screens with a title bar: the bar (back button and title) sits above the layout a
 * subclass passes to setContentView, whose views are then bound with ButterKnife. Every screen is
 * registered with MyApplication so that finishAll can close it. Subclasses that handle clicks
 * themselves call super.onClick first, which handles the back button.
 */
package com.valdaren.mall.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valdaren.mall.R;
import com.valdaren.mall.application.MyApplication;

import butterknife.ButterKnife;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 标题栏左侧按钮 */
    private ImageButton btn_left;
    /** 标题 */
    private TextView tv_base_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivities(this);
    }

    /**
     * Puts the subclass layout under the title bar, then binds the annotated views.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base);
        btn_left = findViewById(R.id.btn_left);
        tv_base_title = findViewById(R.id.tv_base_title);
        FrameLayout layout_base_content = findViewById(R.id.layout_base_content);
        getLayoutInflater().inflate(layoutResID, layout_base_content, true);
        btn_left.setOnClickListener(this);
        ButterKnife.bind(this);
    }

    /**
     * 设置标题
     */
    public void setOnTitle(String title) {
        tv_base_title.setText(title);
    }

    /**
     * 设置左侧按钮图标
     */
    public void setIBtnLeft(@DrawableRes int resId) {
        btn_left.setImageResource(resId);
        btn_left.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_left) {
            finish();
        }
    }
}
