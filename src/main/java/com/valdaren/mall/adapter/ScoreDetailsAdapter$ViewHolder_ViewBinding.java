/*
 * Binds the title, score and time text views of a points-history row to
 * ScoreDetailsAdapter.ViewHolder by id, and unbind clears them. A second unbind throws because
 * target is already null.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class ScoreDetailsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ScoreDetailsAdapter.ViewHolder target;

  @UiThread
  public ScoreDetailsAdapter$ViewHolder_ViewBinding(ScoreDetailsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if source has no view with this id or that view is not a TextView.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreDetailsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_score = null;
    target.tv_time = null;
  }
}
