/*
 * Wires the image and five text views of an order-details goods row into the fields of
 * OrderDetailsGoodsAdapter.ViewHolder, and later releases them. The constructor looks each view up
 * by id in the row's root view and assigns it to the matching holder field. unbind sets those
 * fields back to null and works once per binding.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class OrderDetailsGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs. It is null afterwards, which is how a repeated
   * unbind is detected.
   */
  private OrderDetailsGoodsAdapter.ViewHolder target;

  @UiThread
  public OrderDetailsGoodsAdapter$ViewHolder_ViewBinding(OrderDetailsGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if source has no view with
    // this id or the view is of another class. The row layout must therefore contain all six ids.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.tv_weight = null;
    target.tv_spec = null;
    target.tv_price = null;
    target.tv_num = null;
  }
}
