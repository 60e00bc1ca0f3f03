/*
 * Copies view references from a root view into thirteen package-visible fields of
 * RealNameAuthenticationActivity and nulls them again on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which checks both the id and the view class, so the activity's
 * layout must contain every id with the matching widget type. The one-argument constructor takes
 * the root from the activity's window, so it can only be built after setContentView. The
 * two-argument form accepts any root that holds the same ids.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

/**
 * Binds the fields and pickers of RealNameAuthenticationActivity's form from the activity window;
 * a missing id or wrong view type throws at bind time. unbind releases the views again.
 */
public class RealNameAuthenticationActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which marks the binding as spent.
   */
  private RealNameAuthenticationActivity target;

  @UiThread
  public RealNameAuthenticationActivity_ViewBinding(RealNameAuthenticationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameAuthenticationActivity_ViewBinding(RealNameAuthenticationActivity target, View source) {
    this.target = target;

    // Lookups run top to bottom; if one id is missing, the constructor throws and the fields
    // assigned before it stay set.
    target.et_store_name = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'et_store_name'", EditText.class);
    target.layout_type = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layout_type'", LinearLayout.class);
    target.tv_type_name = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tv_type_name'", TextView.class);
    target.layout_city = Utils.findRequiredViewAsType(source, R.id.layout_city, "field 'layout_city'", LinearLayout.class);
    target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
    target.et_address = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'et_address'", EditText.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.layout_role = Utils.findRequiredViewAsType(source, R.id.layout_role, "field 'layout_role'", LinearLayout.class);
    target.tv_role = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tv_role'", TextView.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.iv_store_img = Utils.findRequiredViewAsType(source, R.id.iv_store_img, "field 'iv_store_img'", ImageView.class);
    target.iv_company_img = Utils.findRequiredViewAsType(source, R.id.iv_company_img, "field 'iv_company_img'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameAuthenticationActivity target = this.target;
    // A second unbind finds target null here and throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any read of these activity fields gives null, so the activity must not use them
    // once unbound.
    target.et_store_name = null;
    target.layout_type = null;
    target.tv_type_name = null;
    target.layout_city = null;
    target.tv_city = null;
    target.et_address = null;
    target.et_name = null;
    target.layout_role = null;
    target.tv_role = null;
    target.et_mobile = null;
    target.iv_store_img = null;
    target.iv_company_img = null;
    target.btn_submit = null;
  }
}
