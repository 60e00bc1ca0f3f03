/*
 * Stores the four TextViews of a goods request row (category, goods name, time, status) in a
 * GoodsDemandAdapter.ViewHolder and nulls them on unbind.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Binds the goods request row (rv_item_goods_demand) to the holder fields; unbind releases them.
 */
public class GoodsDemandAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsDemandAdapter.ViewHolder target;

  @UiThread
  public GoodsDemandAdapter$ViewHolder_ViewBinding(GoodsDemandAdapter.ViewHolder target, View source) {
    this.target = target;

    // All four ids must exist in rv_item_goods_demand with TextView type, or the constructor
    // throws at that lookup.
    target.tv_cate_name = Utils.findRequiredViewAsType(source, R.id.tv_cate_name, "field 'tv_cate_name'", TextView.class);
    target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDemandAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind fail at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's fields are null from here on.
    target.tv_cate_name = null;
    target.tv_goods_name = null;
    target.tv_time = null;
    target.tv_status = null;
  }
}
