/*
 * Binds SearchActivity's seven view fields by id within a root view and nulls them again on
 * unbind. The one-argument constructor uses the window's decor view as that root, so it only finds
 * views after setContentView has run. A missing or wrongly typed view makes findRequiredViewAsType
 * throw during binding.
 */
package com.valdaren.mall.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;
import com.valdaren.mall.weight.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.layout_search = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layout_search'", LinearLayout.class);
    target.layout_result = Utils.findRequiredViewAsType(source, R.id.layout_result, "field 'layout_result'", LinearLayout.class);
    target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target makes unbind a one-time call: a second call throws IllegalStateException
    // instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_search = null;
    target.et_search = null;
    target.layout_search = null;
    target.layout_result = null;
    target.flowlayout = null;
    target.rv_goods = null;
    target.refresh = null;
  }
}
