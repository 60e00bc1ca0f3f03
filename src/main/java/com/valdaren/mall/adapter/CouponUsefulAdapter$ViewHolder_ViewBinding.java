/*
 * Fills the six view fields of a CouponUsefulAdapter row holder from the coupon layout and
 * releases them on unbind. Lookup is by id with a type check, so each of these ids must exist in
 * the inflated layout. unbind clears the holder reference before nulling the fields, and a second
 * unbind finds it null and throws.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CouponUsefulAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CouponUsefulAdapter.ViewHolder target;

  @UiThread
  public CouponUsefulAdapter$ViewHolder_ViewBinding(CouponUsefulAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", LinearLayout.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
    // Unlike the CouponAdapter binding, no tv_type field is filled, though both holders inflate
    // rv_item_coupon.
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponUsefulAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_bg = null;
    target.tv_money = null;
    target.tv_name = null;
    target.tv_expire_time = null;
    target.tv_use = null;
    target.iv_status = null;
  }
}
