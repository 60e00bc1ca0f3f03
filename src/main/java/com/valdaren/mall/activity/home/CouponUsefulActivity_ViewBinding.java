/*
 * Finds the coupon RecyclerView by id in a view tree and stores it in the activity's field, then
 * clears that field again on unbind.
 */
package com.valdaren.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CouponUsefulActivity_ViewBinding implements Unbinder {
  private CouponUsefulActivity target;

  @UiThread
  public CouponUsefulActivity_ViewBinding(CouponUsefulActivity target) {
    // Searches from the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponUsefulActivity_ViewBinding(CouponUsefulActivity target, View source) {
    this.target = target;

    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponUsefulActivity target = this.target;
    // Allows a single unbind. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_coupon = null;
  }
}
