/*
 * Fills the two view fields of a Cate2Adapter row holder from its inflated layout, the name text
 * and the nested child list, and unbind sets both back to null.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class Cate2Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Cate2Adapter.ViewHolder target;

  @UiThread
  public Cate2Adapter$ViewHolder_ViewBinding(Cate2Adapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.rv_cate3 = Utils.findRequiredViewAsType(source, R.id.rv_cate3, "field 'rv_cate3'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cate2Adapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.rv_cate3 = null;
  }
}
