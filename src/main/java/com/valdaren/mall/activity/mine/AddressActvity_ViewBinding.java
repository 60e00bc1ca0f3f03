/*
 * Binds the rv_address RecyclerView and the btn_add Button onto an AddressActvity and clears them
 * on unbind. The one-argument constructor searches the window's decor view. A second unbind throws.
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

public class AddressActvity_ViewBinding implements Unbinder {
  private AddressActvity target;

  @UiThread
  public AddressActvity_ViewBinding(AddressActvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActvity_ViewBinding(AddressActvity target, View source) {
    this.target = target;

    target.rv_address = Utils.findRequiredViewAsType(source, R.id.rv_address, "field 'rv_address'", RecyclerView.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_address = null;
    target.btn_add = null;
  }
}
