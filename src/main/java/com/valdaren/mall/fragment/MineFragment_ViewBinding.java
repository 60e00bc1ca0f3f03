/*
 * Connects each view field of MineFragment to the view with the matching id inside the inflated
 * layout and later releases them. The constructor performs every lookup in one pass, and unbind
 * clears the same fields, so the fragment keeps no view references afterwards. Calling unbind a
 * second time fails instead of clearing the fields again.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind, which marks this binding as
   * spent.
   */
  private MineFragment target;

  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.iv_message = Utils.findRequiredViewAsType(source, R.id.iv_message, "field 'iv_message'", ImageView.class);
    target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tv_message_num'", TextView.class);
    target.iv_setup = Utils.findRequiredViewAsType(source, R.id.iv_setup, "field 'iv_setup'", ImageView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_authenticate = Utils.findRequiredViewAsType(source, R.id.tv_authenticate, "field 'tv_authenticate'", TextView.class);
    target.tv_order_all = Utils.findRequiredViewAsType(source, R.id.tv_order_all, "field 'tv_order_all'", TextView.class);
    target.layout_wait_pay = Utils.findRequiredViewAsType(source, R.id.layout_wait_pay, "field 'layout_wait_pay'", RelativeLayout.class);
    target.layout_complete = Utils.findRequiredViewAsType(source, R.id.layout_complete, "field 'layout_complete'", RelativeLayout.class);
    target.layout_wait_receive = Utils.findRequiredViewAsType(source, R.id.layout_wait_receive, "field 'layout_wait_receive'", RelativeLayout.class);
    target.layout_cancel = Utils.findRequiredViewAsType(source, R.id.layout_cancel, "field 'layout_cancel'", RelativeLayout.class);
    target.rv_menu = Utils.findRequiredViewAsType(source, R.id.rv_menu, "field 'rv_menu'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    // RefreshLayout is looked up by id and type like the concrete view classes above it.
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    target.tv_wait_pay_num = Utils.findRequiredViewAsType(source, R.id.tv_wait_pay_num, "field 'tv_wait_pay_num'", TextView.class);
    target.tv_wait_receive_num = Utils.findRequiredViewAsType(source, R.id.tv_wait_receive_num, "field 'tv_wait_receive_num'", TextView.class);
    target.tv_complete_num = Utils.findRequiredViewAsType(source, R.id.tv_complete_num, "field 'tv_complete_num'", TextView.class);
    target.tv_cancel_num = Utils.findRequiredViewAsType(source, R.id.tv_cancel_num, "field 'tv_cancel_num'", TextView.class);
  }

  /**
   * Must run on the thread that owns the views; after it returns, every bound field of the
   * fragment is null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // The target is read and cleared before any field is touched, so a repeated call finds null
    // and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set by the constructor is cleared here in the same order.
    target.iv_message = null;
    target.tv_message_num = null;
    target.iv_setup = null;
    target.iv_head = null;
    target.tv_mobile = null;
    target.tv_authenticate = null;
    target.tv_order_all = null;
    target.layout_wait_pay = null;
    target.layout_complete = null;
    target.layout_wait_receive = null;
    target.layout_cancel = null;
    target.rv_menu = null;
    target.toolbar = null;
    target.scrollView = null;
    target.refresh = null;
    target.tv_wait_pay_num = null;
    target.tv_wait_receive_num = null;
    target.tv_complete_num = null;
    target.tv_cancel_num = null;
  }
}
