/*
 * Attaches the ten views of a CarAdapter row holder and later detaches them: the constructor looks
 * each one up by resource id in the inflated row, and unbind nulls them so the holder no longer
 * references those views.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CarAdapter.ViewHolder target;

  @UiThread
  public CarAdapter$ViewHolder_ViewBinding(CarAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of another type throws during
    // construction; this is why CarAdapter's bind code can use these fields without null checks.
    target.iv_choose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'iv_choose'", ImageView.class);
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAdapter.ViewHolder target = this.target;
    // Clearing target first makes this binding single-use; a second unbind throws instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_choose = null;
    target.iv_img = null;
    target.iv_reduce = null;
    target.iv_add = null;
    target.tv_spec = null;
    target.tv_name = null;
    target.tv_num = null;
    target.tv_price = null;
    target.tv_weight = null;
    target.layout_content = null;
  }
}
