/*
 * Binds the two tabs and the two lists (rv_coupon, rv_score) onto a ScoreManageActivity and clears
 * them on unbind. The one-argument constructor searches the window's decor view. A second unbind
 * throws.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class ScoreManageActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared at the start of unbind, before any field is touched.
   */
  private ScoreManageActivity target;

  @UiThread
  public ScoreManageActivity_ViewBinding(ScoreManageActivity target) {
    // The decor view holds these ids only once setContentView has run, so the binding must be
    // created after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreManageActivity_ViewBinding(ScoreManageActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here and stops the constructor, leaving the
    // earlier fields already set.
    target.tv_exchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'tv_exchange'", TextView.class);
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.rv_coupon = Utils.findRequiredViewAsType(source, R.id.rv_coupon, "field 'rv_coupon'", RecyclerView.class);
    target.rv_score = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'rv_score'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // ScoreManageActivity.onClick compares the clicked view with these fields, so after unbind
    // neither tab branch can match.
    target.tv_exchange = null;
    target.tv_details = null;
    target.rv_coupon = null;
    target.rv_score = null;
  }
}
