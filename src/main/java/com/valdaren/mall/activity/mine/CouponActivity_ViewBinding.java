/*
 * Binds the three state tabs and the rv_coupon RecyclerView onto a CouponActivity and clears them
 * on unbind. The one-argument constructor searches the window's decor view. A second unbind throws.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Gives CouponActivity its three tab TextViews and the coupon list by id, then nulls all four on
 * unbind. The activity must not touch these fields after unbind, and an absent or mistyped view
 * throws while this binding is being built.
 */
public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    // The decor view spans the whole window, so views outside the content layout are found as
    // well.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    target.tv_unused = Utils.findRequiredViewAsType(source, R.id.tv_unused, "field 'tv_unused'", TextView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_expired = Utils.findRequiredViewAsType(source, R.id.tv_expired, "field 'tv_expired'", TextView.class);
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields, so any later unbind reaches the guard above.
    this.target = null;

    target.tv_unused = null;
    target.tv_used = null;
    target.tv_expired = null;
    target.rv_coupon = null;
  }
}
