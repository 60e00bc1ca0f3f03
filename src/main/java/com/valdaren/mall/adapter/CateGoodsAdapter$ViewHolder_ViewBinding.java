/*
 * Fills the five view fields of a CateGoodsAdapter row holder from its inflated layout, failing
 * through findRequiredViewAsType when an id is absent or of the wrong view type, and unbind clears
 * the same five fields.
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

public class CateGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CateGoodsAdapter.ViewHolder target;

  @UiThread
  public CateGoodsAdapter$ViewHolder_ViewBinding(CateGoodsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each description string names the field, so a failed lookup says which binding broke.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_attention = Utils.findRequiredViewAsType(source, R.id.iv_attention, "field 'iv_attention'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rv_spec = Utils.findRequiredViewAsType(source, R.id.rv_spec, "field 'rv_spec'", RecyclerView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateGoodsAdapter.ViewHolder target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.iv_attention = null;
    target.tv_name = null;
    target.rv_spec = null;
    target.layout_content = null;
  }
}
