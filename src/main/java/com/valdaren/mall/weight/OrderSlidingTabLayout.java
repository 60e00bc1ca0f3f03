package com.valdaren.mall.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the order list (seven states). It sits on a light background like the home tabs,
 * so it looks and behaves exactly like HomeSlidingTabLayout (scrolling when the tabs do not fit).
 */
public class OrderSlidingTabLayout extends HomeSlidingTabLayout {

    public OrderSlidingTabLayout(Context context) {
        super(context);
    }

    public OrderSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
