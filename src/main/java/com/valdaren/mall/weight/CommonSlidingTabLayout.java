package com.valdaren.mall.weight;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.valdaren.mall.R;

/**
 * Tab strip of the favourites tab (收藏商品/常购商品). It sits inside the coloured top bar, so titles
 * are white60, the selected one and its line white; otherwise it behaves like HomeSlidingTabLayout.
 */
public class CommonSlidingTabLayout extends HomeSlidingTabLayout {

    public CommonSlidingTabLayout(Context context) {
        this(context, null);
    }

    public CommonSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSelectColor = ContextCompat.getColor(context, R.color.white);
        textUnselectColor = ContextCompat.getColor(context, R.color.white60);
        indicatorColor = ContextCompat.getColor(context, R.color.white);
    }
}
