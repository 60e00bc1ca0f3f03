/*
 * Connects the background layout, the status image and six text views of a coupon row to
 * ScoreCouponAdapter.ViewHolder, using id lookups in the row's root view. unbind releases all
 * eight. The binding holds its target only until the first unbind; any later call throws.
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

public class ScoreCouponAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private ScoreCouponAdapter.ViewHolder target;

  @UiThread
  public ScoreCouponAdapter$ViewHolder_ViewBinding(ScoreCouponAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of the wrong class in source, makes this throw with the field named
    // in the message.
    target.layout_bg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layout_bg'", LinearLayout.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_expire_time, "field 'tv_expire_time'", TextView.class);
    target.tv_use = Utils.findRequiredViewAsType(source, R.id.tv_use, "field 'tv_use'", TextView.class);
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.tv_type = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreCouponAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields guards against a second unbind clearing them again.
    this.target = null;

    target.layout_bg = null;
    target.tv_money = null;
    target.tv_name = null;
    target.tv_expire_time = null;
    target.tv_use = null;
    target.iv_status = null;
    target.tv_type = null;
    target.tv_price = null;
  }
}
