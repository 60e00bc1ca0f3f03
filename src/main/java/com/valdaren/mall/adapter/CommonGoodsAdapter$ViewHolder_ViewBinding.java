/*
 * Fills the view fields of a CommonGoodsAdapter row holder (image, name, nested spec list and
 * content container) from its layout, and clears them on unbind. The constructor looks each view
 * up by id and casts it to the declared type. unbind clears the holder reference before nulling
 * the fields, so calling it twice throws.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CommonGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommonGoodsAdapter.ViewHolder target;

  @UiThread
  public CommonGoodsAdapter$ViewHolder_ViewBinding(CommonGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // rv_spec must be a RecyclerView in the layout; the holder installs its layout manager right
    // after binding.
    target.rv_spec = Utils.findRequiredViewAsType(source, R.id.rv_spec, "field 'rv_spec'", RecyclerView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_name = null;
    target.rv_spec = null;
    target.layout_content = null;
  }
}
