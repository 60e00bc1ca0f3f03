/*
 * Binds the et_reason EditText and the btn_submit Button onto an AfterSalesApplyActivity and
 * clears them on unbind. The one-argument constructor searches the window's decor view. A second
 * unbind throws.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class AfterSalesApplyActivity_ViewBinding implements Unbinder {
  private AfterSalesApplyActivity target;

  @UiThread
  public AfterSalesApplyActivity_ViewBinding(AfterSalesApplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterSalesApplyActivity_ViewBinding(AfterSalesApplyActivity target, View source) {
    this.target = target;

    target.et_reason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'et_reason'", EditText.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterSalesApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_reason = null;
    target.btn_submit = null;
  }
}
