/*
 * Fills the view fields of a Home2GoodsAdapter.ViewHolder from an inflated row and clears them
 * again through the ButterKnife Unbinder contract. The constructor finds each required child of
 * source by id, checks its class and stores it in the holder; unbind first drops the holder
 * reference and then nulls each field, so the binding can be cleared only once.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class Home2GoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value here makes any later unbind call throw.
   */
  private Home2GoodsAdapter.ViewHolder target;

  @UiThread
  public Home2GoodsAdapter$ViewHolder_ViewBinding(Home2GoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another class, so the row layout
    // must contain all seventeen views listed here.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    // bar must be a ProgressBar; Home2GoodsAdapter sets its maximum from stock and its progress
    // from sales.
    target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", ProgressBar.class);
    target.tv_buy_num = Utils.findRequiredViewAsType(source, R.id.tv_buy_num, "field 'tv_buy_num'", TextView.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.layout_num = Utils.findRequiredViewAsType(source, R.id.layout_num, "field 'layout_num'", LinearLayout.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.tv_special = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'tv_special'", TextView.class);
    target.layout_right_w = Utils.findRequiredViewAsType(source, R.id.layout_right_w, "field 'layout_right_w'", RelativeLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home2GoodsAdapter.ViewHolder target = this.target;
    // Stops a second unbind before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the holder's views must not be used
    // after unbind.
    target.iv_img = null;
    target.tv_name = null;
    target.tv_weight = null;
    target.tv_spec = null;
    target.tv_price = null;
    target.iv_add = null;
    target.iv_reduce = null;
    target.tv_num = null;
    target.tv_buy = null;
    target.bar = null;
    target.tv_buy_num = null;
    target.tv_progress = null;
    target.layout_num = null;
    target.layout_content = null;
    target.tv_special = null;
    target.layout_right_w = null;
    target.iv_empty = null;
  }
}
