/*
 * Stores six views of a spec row in a SpecAdapter.ViewHolder and nulls all six on unbind. They are
 * the spec, price and weight texts, the count text tv_num, and the iv_reduce and iv_add images.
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

/**
 * Binds the spec row (rv_item_spec) to the holder fields; a missing id or wrong view type throws
 * at bind time. unbind releases the views again.
 */
public class SpecAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind clears this first, so a second call throws.
   */
  private SpecAdapter.ViewHolder target;

  @UiThread
  public SpecAdapter$ViewHolder_ViewBinding(SpecAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    // iv_reduce and iv_add are bound as ImageView, so a layout that uses another view class for
    // them fails here.
    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's six view fields are null from here on.
    target.tv_spec = null;
    target.tv_price = null;
    target.tv_weight = null;
    target.iv_reduce = null;
    target.tv_num = null;
    target.iv_add = null;
  }
}
