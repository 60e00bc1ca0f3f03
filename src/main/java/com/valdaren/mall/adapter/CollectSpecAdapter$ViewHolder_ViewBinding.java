/*
 * Fills the view fields of a CollectSpecAdapter row holder from its inflated layout, and clears
 * them again on unbind. The constructor looks up five views by id and assigns each to the holder.
 * unbind drops the holder reference first, so a second call throws, and then nulls each field.
 */
package com.valdaren.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class CollectSpecAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private CollectSpecAdapter.ViewHolder target;

  @UiThread
  public CollectSpecAdapter$ViewHolder_ViewBinding(CollectSpecAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.iv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'iv_reduce'", ImageView.class);
    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_spec = Utils.findRequiredViewAsType(source, R.id.tv_spec, "field 'tv_spec'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectSpecAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_reduce = null;
    target.tv_num = null;
    target.iv_add = null;
    target.tv_spec = null;
    target.tv_price = null;
  }
}
