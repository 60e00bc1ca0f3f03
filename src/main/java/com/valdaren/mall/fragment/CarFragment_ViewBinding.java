/*
 * Binds CarFragment's nine view fields in the style of ButterKnife. The constructor looks up each
 * view by id in the given root view and assigns it to the fragment's package-visible field,
 * failing with the field name in the message if the view is missing or of the wrong type. unbind
 * sets the same fields to null and can run only once per binding.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;

public class CarFragment_ViewBinding implements Unbinder {
  private CarFragment target;

  @UiThread
  public CarFragment_ViewBinding(CarFragment target, View source) {
    this.target = target;

    // Each field is assigned as soon as it is found, so a failure partway through leaves the
    // earlier fields already set.
    target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
    target.tv_del = Utils.findRequiredViewAsType(source, R.id.tv_del, "field 'tv_del'", TextView.class);
    target.rv_car = Utils.findRequiredViewAsType(source, R.id.rv_car, "field 'rv_car'", RecyclerView.class);
    target.btn_buy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btn_buy'", Button.class);
    target.layout_choose_all = Utils.findRequiredViewAsType(source, R.id.layout_choose_all, "field 'layout_choose_all'", LinearLayout.class);
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_top = null;
    target.tv_clear = null;
    target.tv_del = null;
    target.rv_car = null;
    target.btn_buy = null;
    target.layout_choose_all = null;
    target.iv_choose = null;
    target.tv_pay_money = null;
    target.refresh = null;
  }
}
