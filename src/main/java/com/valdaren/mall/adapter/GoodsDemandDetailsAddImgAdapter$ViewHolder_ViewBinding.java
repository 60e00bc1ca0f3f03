/*
 * Looks up the four views of an image grid cell by id, namely the cell container, the add button,
 * the image and the delete button, and stores them in the GoodsDemandDetailsAddImgAdapter holder's
 * fields. The holder's constructor needs layout_content and the two buttons to be set by this
 * step. unbind clears all four fields again.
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

public class GoodsDemandDetailsAddImgAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoodsDemandDetailsAddImgAdapter.ViewHolder target;

  @UiThread
  public GoodsDemandDetailsAddImgAdapter$ViewHolder_ViewBinding(GoodsDemandDetailsAddImgAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the cell has no view with that id or
    // it has another type.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDemandDetailsAddImgAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_content = null;
    target.iv_add = null;
    target.iv_img = null;
    target.iv_del = null;
  }
}
