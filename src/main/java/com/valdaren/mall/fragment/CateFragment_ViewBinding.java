/*
 * Connects a CateFragment to fifteen views in its inflated layout and later detaches them. The
 * constructor looks up each view by id under source and assigns it to the matching field, cast to
 * the expected type. Butter Knife's Utils throws an exception naming the field when a required
 * view is absent. unbind is the counterpart: it may run only once, and it sets every field the
 * constructor assigned back to null so the fragment no longer holds the view tree.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;

public class CateFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private CateFragment target;

    @UiThread
    public CateFragment_ViewBinding(CateFragment target, View source) {
        this.target = target;

        // Each lookup is a required one, so a layout lacking one of these ids stops binding with
        // an exception instead of leaving that field null.
        target.layout_top = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layout_top'", LinearLayout.class);
        target.layout_message = Utils.findRequiredViewAsType(source, R.id.layout_message, "field 'layout_message'", RelativeLayout.class);
        target.tv_message_num = Utils.findRequiredViewAsType(source, R.id.tv_message_num, "field 'tv_message_num'", TextView.class);
        target.tv_city = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tv_city'", TextView.class);
        target.tv_search = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tv_search'", TextView.class);
        target.rv_cate1 = Utils.findRequiredViewAsType(source, R.id.rv_cate1, "field 'rv_cate1'", RecyclerView.class);
        target.layout_cate = Utils.findRequiredViewAsType(source, R.id.layout_cate, "field 'layout_cate'", LinearLayout.class);
        target.rv_brand = Utils.findRequiredViewAsType(source, R.id.rv_brand, "field 'rv_brand'", RecyclerView.class);
        target.rv_cate2 = Utils.findRequiredViewAsType(source, R.id.rv_cate2, "field 'rv_cate2'", RecyclerView.class);
        target.layout_goods = Utils.findRequiredViewAsType(source, R.id.layout_goods, "field 'layout_goods'", LinearLayout.class);
        target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
        target.tv_filter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
        target.tv_sort = Utils.findRequiredViewAsType(source, R.id.tv_sort, "field 'tv_sort'", TextView.class);
        target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CateFragment target = this.target;
        // A second unbind throws instead of silently doing nothing, because the target reference
        // was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here, so a field added there needs a
        // matching line here.
        target.layout_top = null;
        target.layout_message = null;
        target.tv_message_num = null;
        target.tv_city = null;
        target.tv_search = null;
        target.rv_cate1 = null;
        target.layout_cate = null;
        target.rv_brand = null;
        target.rv_cate2 = null;
        target.layout_goods = null;
        target.tv_back = null;
        target.tv_filter = null;
        target.tv_sort = null;
        target.rv_goods = null;
        target.refresh = null;
    }
}
