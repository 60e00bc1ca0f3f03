/*
 * Stores the icon ImageView and the name TextView of a home category cell in a
 * HomeCateAdapter.ViewHolder and nulls both on unbind.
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
 * Binds the category cell (rv_item_home_cate) to the holder fields; unbind releases them.
 */
public class HomeCateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeCateAdapter.ViewHolder target;

  @UiThread
  public HomeCateAdapter$ViewHolder_ViewBinding(HomeCateAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in rv_item_home_cate with the stated view types, or this lookup throws.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCateAdapter.ViewHolder target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
  }
}
