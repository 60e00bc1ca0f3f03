/*
 * Fills Home3Fragment's two view fields, the goods list and the refresh layout, from the inflated
 * layout, and clears them again on unbind.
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

public class Home3Fragment_ViewBinding implements Unbinder {
  private Home3Fragment target;

  /**
   * Each view must exist under its id with the given type, or binding throws.
   */
  @UiThread
  public Home3Fragment_ViewBinding(Home3Fragment target, View source) {
    this.target = target;

    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
  }

  /**
   * Runs once only; a second call throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    Home3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_goods = null;
    target.refresh = null;
  }
}
