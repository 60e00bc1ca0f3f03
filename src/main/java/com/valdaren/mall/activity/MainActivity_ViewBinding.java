/*
 * Fills 23 fields of a MainActivity with views found by id and remembers that activity in target,
 * so that unbind can null the same 23 fields later. The one-argument constructor looks in the
 * window's decor view, so the activity's content view must already be set when binding runs.
 * Binding and unbinding are meant to happen once each, on the UI thread, in that order.
 */
package com.valdaren.mall.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Binds MainActivity's bottom tab bar, cart badge and filter drawer views from the activity
 * window; a missing id or wrong view type throws at bind time. unbind releases the views again.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity from construction until the first unbind; its being null is how
   * unbind detects a second call.
   */
  private MainActivity target;

  /**
   * Delegates with the decor view as the search root. The decor view holds the layout only after
   * setContentView, so earlier binding would fail on the first required id.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any View root that contains every id below can be passed, not only the window.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Stored before the lookups. If a lookup throws, the constructor never returns, so unbind
    // cannot be reached for a partly bound activity.
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class. The quoted field name is
    // used only to word the error if the id is absent or the view has another type.
    target.tv_main_tab1 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab1, "field 'tv_main_tab1'", TextView.class);
    target.tv_main_tab2 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab2, "field 'tv_main_tab2'", TextView.class);
    target.tv_main_tab3 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab3, "field 'tv_main_tab3'", TextView.class);
    target.tv_main_tab4 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab4, "field 'tv_main_tab4'", TextView.class);
    target.tv_main_tab5 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab5, "field 'tv_main_tab5'", TextView.class);
    target.iv_main_tab1 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab1, "field 'iv_main_tab1'", ImageView.class);
    target.iv_main_tab2 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab2, "field 'iv_main_tab2'", ImageView.class);
    target.iv_main_tab3 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab3, "field 'iv_main_tab3'", ImageView.class);
    target.iv_main_tab4 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab4, "field 'iv_main_tab4'", ImageView.class);
    target.iv_main_tab5 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab5, "field 'iv_main_tab5'", ImageView.class);
    target.layout_main_tab1 = Utils.findRequiredViewAsType(source, R.id.layout_main_tab1, "field 'layout_main_tab1'", LinearLayout.class);
    target.layout_main_tab2 = Utils.findRequiredViewAsType(source, R.id.layout_main_tab2, "field 'layout_main_tab2'", LinearLayout.class);
    target.layout_main_tab3 = Utils.findRequiredViewAsType(source, R.id.layout_main_tab3, "field 'layout_main_tab3'", LinearLayout.class);
    // The fourth tab container is bound as a RelativeLayout while the other four are
    // LinearLayouts. The layout must keep this id on a RelativeLayout or binding fails here.
    target.layout_main_tab4 = Utils.findRequiredViewAsType(source, R.id.layout_main_tab4, "field 'layout_main_tab4'", RelativeLayout.class);
    target.layout_main_tab5 = Utils.findRequiredViewAsType(source, R.id.layout_main_tab5, "field 'layout_main_tab5'", LinearLayout.class);
    target.tv_car_num = Utils.findRequiredViewAsType(source, R.id.tv_car_num, "field 'tv_car_num'", TextView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    // The three filter lists and the two buttons after them are inside the drawer, but they are
    // looked up from the same root as every other view.
    target.rv_filter1 = Utils.findRequiredViewAsType(source, R.id.rv_filter1, "field 'rv_filter1'", RecyclerView.class);
    target.rv_filter2 = Utils.findRequiredViewAsType(source, R.id.rv_filter2, "field 'rv_filter2'", RecyclerView.class);
    target.rv_filter3 = Utils.findRequiredViewAsType(source, R.id.rv_filter3, "field 'rv_filter3'", RecyclerView.class);
    target.btn_reset = Utils.findRequiredViewAsType(source, R.id.btn_reset, "field 'btn_reset'", Button.class);
    target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    target.layout_top1 = Utils.findRequiredViewAsType(source, R.id.layout_top1, "field 'layout_top1'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and clears the field before nulling the views, so even a repeated
    // call sees the cleared state.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are nulled, MainActivity code that still reads them gets null.
    target.tv_main_tab1 = null;
    target.tv_main_tab2 = null;
    target.tv_main_tab3 = null;
    target.tv_main_tab4 = null;
    target.tv_main_tab5 = null;
    target.iv_main_tab1 = null;
    target.iv_main_tab2 = null;
    target.iv_main_tab3 = null;
    target.iv_main_tab4 = null;
    target.iv_main_tab5 = null;
    target.layout_main_tab1 = null;
    target.layout_main_tab2 = null;
    target.layout_main_tab3 = null;
    target.layout_main_tab4 = null;
    target.layout_main_tab5 = null;
    target.tv_car_num = null;
    target.drawerLayout = null;
    target.rv_filter1 = null;
    target.rv_filter2 = null;
    target.rv_filter3 = null;
    target.btn_reset = null;
    target.btn_confirm = null;
    target.layout_top1 = null;
  }
}
