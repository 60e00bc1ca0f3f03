/*
 * Looks up the five views of GoodsDemandAddActivity by id in the given root and assigns them to
 * the activity's fields. If a view is missing or has the wrong type, findRequiredViewAsType
 * throws. unbind clears the fields and may run only once.
 */
package com.valdaren.mall.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valdaren.mall.R;

public class GoodsDemandAddActivity_ViewBinding implements Unbinder {
    private GoodsDemandAddActivity target;

    @UiThread
    public GoodsDemandAddActivity_ViewBinding(GoodsDemandAddActivity target) {
        // With no root given, it searches the activity's decor view, which holds the whole content
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GoodsDemandAddActivity_ViewBinding(GoodsDemandAddActivity target, View source) {
        this.target = target;

        target.layout_cate = Utils.findRequiredViewAsType(source, R.id.layout_cate, "field 'layout_cate'", LinearLayout.class);
        target.tv_cate_name = Utils.findRequiredViewAsType(source, R.id.tv_cate_name, "field 'tv_cate_name'", TextView.class);
        target.et_goods_name = Utils.findRequiredViewAsType(source, R.id.et_goods_name, "field 'et_goods_name'", EditText.class);
        target.rv_img = Utils.findRequiredViewAsType(source, R.id.rv_img, "field 'rv_img'", RecyclerView.class);
        target.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GoodsDemandAddActivity target = this.target;
        // Clearing target first means a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_cate = null;
        target.tv_cate_name = null;
        target.et_goods_name = null;
        target.rv_img = null;
        target.btn_submit = null;
    }
}
