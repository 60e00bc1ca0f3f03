/*
 * Looks up the tv_name TextView under the given item view, stores it in the
 * Cate3Adapter.ViewHolder, and nulls it on unbind, where a second call throws.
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
 * Binds the third-level category cell (rv_item_cate3) to the holder field; unbind releases it.
 */
public class Cate3Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Cate3Adapter.ViewHolder target;

  @UiThread
  public Cate3Adapter$ViewHolder_ViewBinding(Cate3Adapter.ViewHolder target, View source) {
    this.target = target;

    // Throws when tv_name is absent or not a TextView, so rv_item_cate3 must provide it.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cate3Adapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
  }
}
