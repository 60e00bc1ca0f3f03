/*
 * Looks up the four text views and the image grid of GoodsDemandDetailsActivity by id and assigns
 * them to its fields. findRequiredViewAsType throws if a view is missing or has the wrong type.
 * unbind sets them back to null and may run only once.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class GoodsDemandDetailsActivity_ViewBinding implements Unbinder {
    private GoodsDemandDetailsActivity target;

    @UiThread
    public GoodsDemandDetailsActivity_ViewBinding(GoodsDemandDetailsActivity target) {
        // With no root given, it binds against the activity's decor view, so setContentView must
        // have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDemandDetailsActivity_ViewBinding(GoodsDemandDetailsActivity target, View source) {
        this.target = target;

        target.tv_cate_name = Utils.findRequiredViewAsType(source, R.id.tv_cate_name, "field 'tv_cate_name'", TextView.class);
        target.tv_goods_name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tv_goods_name'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDemandDetailsActivity target = this.target;
        // Clearing target first makes a repeated unbind fail loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_cate_name = null;
        target.tv_goods_name = null;
        target.tv_time = null;
        target.tv_status = null;
        target.rv_img = null;
    }
}
