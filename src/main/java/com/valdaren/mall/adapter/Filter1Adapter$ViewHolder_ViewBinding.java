/*
 * Looks up the name text and content container of a brand filter row by id and stores them in the
 * Filter1Adapter holder's fields. unbind later clears those fields so the holder no longer
 * references the row's views.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class Filter1Adapter$ViewHolder_ViewBinding implements Unbinder {
  private Filter1Adapter.ViewHolder target;

  @UiThread
  public Filter1Adapter$ViewHolder_ViewBinding(Filter1Adapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the row has no view with that id or
    // it has another type.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Filter1Adapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.layout_content = null;
  }
}
