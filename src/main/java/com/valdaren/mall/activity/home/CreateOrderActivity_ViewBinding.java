/*
 * Looks up the order screen's twenty-one views by id and assigns them to the activity's fields,
 * then sets them all back to null on unbind. They cover the confirm button, money texts, two
 * delivery choices, the address block, the goods list, the coupon row and two text inputs. The
 * lookup must run after the layout containing these ids is set. After unbind the binding holds no
 * reference to the activity.
 */
package com.valdaren.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CreateOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which then sets it to null to mark the binding as cleared.
   */
  private CreateOrderActivity target;

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target) {
    // Uses the whole window as the search root, so every id below must exist in the content view
    // already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrderActivity_ViewBinding(CreateOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or its view has the wrong type, and the
    // quoted field name appears in that error.
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.tv_money_pay = Utils.findRequiredViewAsType(source, R.id.tv_money_pay, "field 'tv_money_pay'", TextView.class);
    // Each delivery choice is bound as a pair of a text label and an icon.
    target.tv_delivery_way1 = Utils.findRequiredViewAsType(source, R.id.tv_delivery_way1, "field 'tv_delivery_way1'", TextView.class);
    target.iv_delivery_way1 = Utils.findRequiredViewAsType(source, R.id.iv_delivery_way1, "field 'iv_delivery_way1'", ImageView.class);
    target.tv_delivery_way2 = Utils.findRequiredViewAsType(source, R.id.tv_delivery_way2, "field 'tv_delivery_way2'", TextView.class);
    target.iv_delivery_way2 = Utils.findRequiredViewAsType(source, R.id.iv_delivery_way2, "field 'iv_delivery_way2'", ImageView.class);
    target.layout_address = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layout_address'", RelativeLayout.class);
    target.tv_ziti = Utils.findRequiredViewAsType(source, R.id.tv_ziti, "field 'tv_ziti'", TextView.class);
    target.iv_address_next = Utils.findRequiredViewAsType(source, R.id.iv_address_next, "field 'iv_address_next'", ImageView.class);
    target.tv_address_name = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tv_address_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.layout_coupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layout_coupon'", LinearLayout.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    // These two are EditText, so the activity reads typed input from et_info and et_mobile.
    target.et_info = Utils.findRequiredViewAsType(source, R.id.et_info, "field 'et_info'", EditText.class);
    // layout_zt_mobile is bound separately from et_mobile, so the activity can work with the
    // container as a whole.
    target.layout_zt_mobile = Utils.findRequiredViewAsType(source, R.id.layout_zt_mobile, "field 'layout_zt_mobile'", LinearLayout.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateOrderActivity target = this.target;
    // A second unbind throws rather than silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor must also be nulled here. A field added to one list
    // but not the other would leave the activity holding a view after unbind.
    target.btn_confirm = null;
    target.tv_money_pay = null;
    target.tv_delivery_way1 = null;
    target.iv_delivery_way1 = null;
    target.tv_delivery_way2 = null;
    target.iv_delivery_way2 = null;
    target.layout_address = null;
    target.tv_ziti = null;
    target.iv_address_next = null;
    target.tv_address_name = null;
    target.tv_address = null;
    target.rv_goods = null;
    target.tv_total_money = null;
    target.tv_time = null;
    target.tv_freight = null;
    target.layout_coupon = null;
    target.tv_coupon = null;
    target.tv_money = null;
    target.et_info = null;
    target.layout_zt_mobile = null;
    target.et_mobile = null;
  }
}
