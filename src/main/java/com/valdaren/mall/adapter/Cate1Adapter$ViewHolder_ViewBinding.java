/*
 * Attaches the name text, iv_line icon and background layout of a Cate1Adapter row holder by
 * looking each one up by id in the inflated row, and detaches them again in unbind.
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

public class Cate1Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Cate1Adapter.ViewHolder target;

  @UiThread
  public Cate1Adapter$ViewHolder_ViewBinding(Cate1Adapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another type throws here, so every holder field is set once
    // construction returns.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_line = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'iv_line'", ImageView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Cate1Adapter.ViewHolder target = this.target;
    // Only the first unbind succeeds; target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_line = null;
    target.layout_content = null;
  }
}
