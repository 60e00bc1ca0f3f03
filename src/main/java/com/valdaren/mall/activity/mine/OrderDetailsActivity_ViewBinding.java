/*
 * Wires the order-details screen's views into the fields of an OrderDetailsActivity, and later
 * clears them. The constructor looks up each view id under a root view and assigns the result to
 * the matching field on the target, so those fields are usable only after construction. unbind
 * then nulls the same fields and drops the target. The binding holds the target between the two
 * steps, and a second unbind is rejected.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It becomes null after unbind, which is how a repeated unbind
   * is detected.
   */
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // source is the root of every lookup, so any view in its tree that carries a listed id can be
    // found.
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing under source or the view is
    // not of the given class, and uses the quoted field description in the message. The field list
    // and the layout must therefore stay in step.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_info = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tv_info'", TextView.class);
    target.layout_sales_desc = Utils.findRequiredViewAsType(source, R.id.layout_sales_desc, "field 'layout_sales_desc'", LinearLayout.class);
    target.tv_sales_desc = Utils.findRequiredViewAsType(source, R.id.tv_sales_desc, "field 'tv_sales_desc'", TextView.class);
    target.layout_sales_reply = Utils.findRequiredViewAsType(source, R.id.layout_sales_reply, "field 'layout_sales_reply'", LinearLayout.class);
    target.tv_sales_reply = Utils.findRequiredViewAsType(source, R.id.tv_sales_reply, "field 'tv_sales_reply'", TextView.class);
    target.tv_address_name = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'tv_address_name'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    // Bound as a RecyclerView, so the layout must use that class or a subclass for rv_goods.
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.tv_total_money = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tv_total_money'", TextView.class);
    target.tv_arrive_time = Utils.findRequiredViewAsType(source, R.id.tv_arrive_time, "field 'tv_arrive_time'", TextView.class);
    target.tv_freight = Utils.findRequiredViewAsType(source, R.id.tv_freight, "field 'tv_freight'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    target.tv_total_pay = Utils.findRequiredViewAsType(source, R.id.tv_total_pay, "field 'tv_total_pay'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    // btn_pay and btn_pay1 are separate ids and separate fields, so each needs its own view in the
    // layout.
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
    target.btn_pay1 = Utils.findRequiredViewAsType(source, R.id.btn_pay1, "field 'btn_pay1'", Button.class);
    target.btn_cancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", Button.class);
    target.btn_receive = Utils.findRequiredViewAsType(source, R.id.btn_receive, "field 'btn_receive'", Button.class);
    target.btn_return_goods = Utils.findRequiredViewAsType(source, R.id.btn_return_goods, "field 'btn_return_goods'", Button.class);
    target.tv_ziti = Utils.findRequiredViewAsType(source, R.id.tv_ziti, "field 'tv_ziti'", TextView.class);
    target.layout_contact = Utils.findRequiredViewAsType(source, R.id.layout_contact, "field 'layout_contact'", LinearLayout.class);
    target.tv_moble_user = Utils.findRequiredViewAsType(source, R.id.tv_moble_user, "field 'tv_moble_user'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.layout_desc2 = Utils.findRequiredViewAsType(source, R.id.layout_desc2, "field 'layout_desc2'", LinearLayout.class);
    target.tv_desc2 = Utils.findRequiredViewAsType(source, R.id.tv_desc2, "field 'tv_desc2'", TextView.class);
    target.layout_desc3 = Utils.findRequiredViewAsType(source, R.id.layout_desc3, "field 'layout_desc3'", LinearLayout.class);
    target.tv_desc3 = Utils.findRequiredViewAsType(source, R.id.tv_desc3, "field 'tv_desc3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local before clearing the field, so the nulling below can still
    // reach the activity.
    OrderDetailsActivity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes the binding one-shot even if a later assignment were to
    // fail.
    this.target = null;

    // Nulls every field set in the constructor, in the same order, so the activity stops
    // referencing the views. A field added to the constructor must also be cleared here.
    target.tv_status = null;
    target.tv_info = null;
    target.layout_sales_desc = null;
    target.tv_sales_desc = null;
    target.layout_sales_reply = null;
    target.tv_sales_reply = null;
    target.tv_address_name = null;
    target.tv_address = null;
    target.rv_goods = null;
    target.tv_total_money = null;
    target.tv_arrive_time = null;
    target.tv_freight = null;
    target.tv_coupon = null;
    target.tv_total_pay = null;
    target.tv_desc = null;
    target.btn_pay = null;
    target.btn_pay1 = null;
    target.btn_cancel = null;
    target.btn_receive = null;
    target.btn_return_goods = null;
    target.tv_ziti = null;
    target.layout_contact = null;
    target.tv_moble_user = null;
    target.tv_create_time = null;
    target.layout_desc2 = null;
    target.tv_desc2 = null;
    target.layout_desc3 = null;
    target.tv_desc3 = null;
  }
}
