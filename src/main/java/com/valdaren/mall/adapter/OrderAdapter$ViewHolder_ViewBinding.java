/*
 * Wires the ten views of an order row into OrderAdapter.ViewHolder and clears them on unbind. They
 * include the four action buttons, the two goods lists, and the toggle icon with the layout it
 * shows or hides. ButterKnife.bind in the holder's constructor creates it before that constructor
 * attaches listeners and layout managers to these fields, so every lookup here must succeed first.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class OrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderAdapter.ViewHolder target;

  @UiThread
  public OrderAdapter$ViewHolder_ViewBinding(OrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent under source or the view is not of the given class.
    // The quoted field name goes into the message.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_order_no = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'tv_order_no'", TextView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.btn_pay1 = Utils.findRequiredViewAsType(source, R.id.btn_pay1, "field 'btn_pay1'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", Button.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.iv_zhedie = Utils.findRequiredViewAsType(source, R.id.iv_zhedie, "field 'iv_zhedie'", ImageView.class);
    target.layout_goods2 = Utils.findRequiredViewAsType(source, R.id.layout_goods2, "field 'layout_goods2'", RelativeLayout.class);
    target.rv_goods2 = Utils.findRequiredViewAsType(source, R.id.rv_goods2, "field 'rv_goods2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_status = null;
    target.tv_order_no = null;
    target.btn_pay = null;
    target.btn_pay1 = null;
    target.btn_cancel = null;
    target.btn_receive = null;
    target.rv_goods = null;
    target.iv_zhedie = null;
    target.layout_goods2 = null;
    target.rv_goods2 = null;
  }
}
