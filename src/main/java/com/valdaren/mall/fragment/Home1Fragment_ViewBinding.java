/*
 * Copies four views that a Home1Fragment needs out of its inflated layout into the fragment's
 * fields, and clears them again on unbind. The constructor looks up each id in the source view as
 * a required view of the given type. unbind works only once: a second call finds the target
 * already null and throws.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;

public class Home1Fragment_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, so that any later unbind call is refused.
   */
  private Home1Fragment target;

  @UiThread
  public Home1Fragment_ViewBinding(Home1Fragment target, View source) {
    this.target = target;

    target.layout_banner = Utils.findRequiredViewAsType(source, R.id.layout_banner, "field 'layout_banner'", LinearLayout.class);
    target.rv_cate = Utils.findRequiredViewAsType(source, R.id.rv_cate, "field 'rv_cate'", RecyclerView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Home1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so bindings that are half-cleared are never treated
    // as live.
    this.target = null;

    target.layout_banner = null;
    target.rv_cate = null;
    target.rv_goods = null;
    target.refresh = null;
  }
}
