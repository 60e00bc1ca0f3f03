/*
 * Binds the amount, time-left text, the three payment-method rows with their check marks and the
 * pay button onto a PayActivity, and clears them on unbind. The one-argument constructor searches
 * the window's decor view. A second unbind throws.
 */
package com.valdaren.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Gives PayActivity its nine view fields by id when built, and nulls the same nine on unbind so
 * the activity holds no view afterwards. Lookups run in field order, and the first absent id or
 * wrong widget type throws before any later field is set.
 */
public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks this binding as spent.
   */
  private PayActivity target;

  @UiThread
  public PayActivity_ViewBinding(PayActivity target) {
    // Searches the whole window tree, so the ids are found even outside the activity's content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    // Each lookup casts to the named widget class; the quoted field text is used only in the error
    // message when the id is missing.
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.layout_wx = Utils.findRequiredViewAsType(source, R.id.layout_wx, "field 'layout_wx'", LinearLayout.class);
    target.iv_wx = Utils.findRequiredViewAsType(source, R.id.iv_wx, "field 'iv_wx'", ImageView.class);
    target.layout_alipay = Utils.findRequiredViewAsType(source, R.id.layout_alipay, "field 'layout_alipay'", LinearLayout.class);
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.layout_cod = Utils.findRequiredViewAsType(source, R.id.layout_cod, "field 'layout_cod'", LinearLayout.class);
    target.iv_cod = Utils.findRequiredViewAsType(source, R.id.iv_cod, "field 'iv_cod'", ImageView.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btn_pay'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so this binding cannot be reused on the same
    // activity.
    this.target = null;

    // Releases exactly the fields the constructor set, letting the views be collected while the
    // activity object lives on.
    target.tv_money = null;
    target.tv_time = null;
    target.layout_wx = null;
    target.iv_wx = null;
    target.layout_alipay = null;
    target.iv_alipay = null;
    target.layout_cod = null;
    target.iv_cod = null;
    target.btn_pay = null;
  }
}
