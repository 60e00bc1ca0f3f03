/*
 * Fills the view fields of a Home1GoodsAdapter.ViewHolder from an inflated row, and later clears
 * them through the ButterKnife Unbinder contract. The constructor looks up each required child of
 * source by resource id, checks its class and stores it in the matching holder field. Unbind drops
 * the holder reference first and then sets every field to null, so a second unbind fails instead
 * of running again.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class Home1GoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated unbind is detected.
   */
  private Home1GoodsAdapter.ViewHolder target;

  @UiThread
  public Home1GoodsAdapter$ViewHolder_ViewBinding(Home1GoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted text names the field in that error.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
    target.tv_special = Utils.findRequiredViewAsType(source, R.id.tv_special, "field 'tv_special'", TextView.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home1GoodsAdapter.ViewHolder target = this.target;
    // Guards against a second unbind: nothing below runs once the first call has cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the holder's view fields hold null, so any use of the holder's views must come
    // before unbind.
    target.iv_img = null;
    target.tv_name = null;
    target.tv_weight = null;
    target.tv_spec = null;
    target.tv_price = null;
    target.iv_attention = null;
    target.iv_add = null;
    target.iv_reduce = null;
    target.tv_num = null;
    target.layout_content = null;
    target.tv_special = null;
    target.iv_empty = null;
  }
}
