/*
 * Stores the tv_title TextView of a question row in a ProblemAdapter.ViewHolder and nulls it on
 * unbind.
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
 * Binds the question row (rv_item_problem) to the holder field; unbind releases it.
 */
public class ProblemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProblemAdapter.ViewHolder target;

  @UiThread
  public ProblemAdapter$ViewHolder_ViewBinding(ProblemAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if rv_item_problem lacks tv_title or it is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProblemAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
  }
}
