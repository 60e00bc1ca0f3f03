/*
 * Fills Home2Fragment's view fields from its inflated layout: three day rows for yesterday, today
 * and tomorrow, each with a LinearLayout, two TextViews and an ImageView, plus the refresh layout
 * and the goods list. The constructor assigns every field, and unbind sets them all back to null
 * and may run only once per binding.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;

public class Home2Fragment_ViewBinding implements Unbinder {
  private Home2Fragment target;

  /**
   * Looks up each view by id in source and casts it to the field's type. A missing view or a wrong
   * type makes findRequiredViewAsType throw, with the quoted field name in the message, so the
   * layout must hold all fourteen ids.
   */
  @UiThread
  public Home2Fragment_ViewBinding(Home2Fragment target, View source) {
    this.target = target;

    target.layout_yesterday = Utils.findRequiredViewAsType(source, R.id.layout_yesterday, "field 'layout_yesterday'", LinearLayout.class);
    target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.tv_yesterday, "field 'tv_yesterday'", TextView.class);
    target.tv_yesterday_status = Utils.findRequiredViewAsType(source, R.id.tv_yesterday_status, "field 'tv_yesterday_status'", TextView.class);
    target.iv_yesterday = Utils.findRequiredViewAsType(source, R.id.iv_yesterday, "field 'iv_yesterday'", ImageView.class);
    target.layout_today = Utils.findRequiredViewAsType(source, R.id.layout_today, "field 'layout_today'", LinearLayout.class);
    target.tv_today = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tv_today'", TextView.class);
    target.tv_today_status = Utils.findRequiredViewAsType(source, R.id.tv_today_status, "field 'tv_today_status'", TextView.class);
    target.iv_today = Utils.findRequiredViewAsType(source, R.id.iv_today, "field 'iv_today'", ImageView.class);
    target.layout_tomorrow = Utils.findRequiredViewAsType(source, R.id.layout_tomorrow, "field 'layout_tomorrow'", LinearLayout.class);
    target.tv_tomorrow = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow, "field 'tv_tomorrow'", TextView.class);
    target.tv_tomorrow_status = Utils.findRequiredViewAsType(source, R.id.tv_tomorrow_status, "field 'tv_tomorrow_status'", TextView.class);
    target.iv_tomorrow = Utils.findRequiredViewAsType(source, R.id.iv_tomorrow, "field 'iv_tomorrow'", ImageView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
  }

  /**
   * Clears target before the fields, so a second call throws IllegalStateException instead of
   * running again. Afterwards the fragment no longer holds references to any of these views.
   */
  @Override
  @CallSuper
  public void unbind() {
    Home2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_yesterday = null;
    target.tv_yesterday = null;
    target.tv_yesterday_status = null;
    target.iv_yesterday = null;
    target.layout_today = null;
    target.tv_today = null;
    target.tv_today_status = null;
    target.iv_today = null;
    target.layout_tomorrow = null;
    target.tv_tomorrow = null;
    target.tv_tomorrow_status = null;
    target.iv_tomorrow = null;
    target.refresh = null;
    target.rv_goods = null;
  }
}
