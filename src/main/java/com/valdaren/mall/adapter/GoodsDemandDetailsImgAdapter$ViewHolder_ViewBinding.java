/*
 * Stores the RelativeLayout wrapper and the ImageView of an image cell in a
 * GoodsDemandDetailsImgAdapter.ViewHolder and nulls both on unbind.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Binds the image cell (rv_item_goods_demand_img) to the holder fields; the holder constructor
 * resizes layout_content right after binding. unbind releases the views.
 */
public class GoodsDemandDetailsImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsDemandDetailsImgAdapter.ViewHolder target;

  @UiThread
  public GoodsDemandDetailsImgAdapter$ViewHolder_ViewBinding(GoodsDemandDetailsImgAdapter.ViewHolder target, View source) {
    this.target = target;

    // layout_content must be bound before the holder resizes it; a missing id throws here.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    // iv_img is the Glide target in onBindViewHolder.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDemandDetailsImgAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.iv_img = null;
  }
}
