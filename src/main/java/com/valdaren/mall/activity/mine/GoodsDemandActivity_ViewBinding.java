/*
 * Binds the rv_demand RecyclerView and the btn_add Button onto a GoodsDemandActivity and clears
 * them on unbind. The one-argument constructor searches the window's decor view. A second unbind
 * throws.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class GoodsDemandActivity_ViewBinding implements Unbinder {
  private GoodsDemandActivity target;

  @UiThread
  public GoodsDemandActivity_ViewBinding(GoodsDemandActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDemandActivity_ViewBinding(GoodsDemandActivity target, View source) {
    this.target = target;

    target.rv_demand = Utils.findRequiredViewAsType(source, R.id.rv_demand, "field 'rv_demand'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDemandActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_demand = null;
    target.btn_add = null;
  }
}
