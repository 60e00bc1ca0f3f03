/*
 * Binds Common1Fragment's goods list, refresh layout and chip row to their views by id, throwing
 * if any is missing; unbind sets those fields to null again.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;
import com.valdaren.mall.weight.FlowLayout;

public class Common1Fragment_ViewBinding implements Unbinder {
  private Common1Fragment target;

  @UiThread
  public Common1Fragment_ViewBinding(Common1Fragment target, View source) {
    this.target = target;

    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Common1Fragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_goods = null;
    // Setting refresh to null is what Common1Fragment's late list replies test for.
    target.refresh = null;
    target.flowlayout = null;
  }
}
