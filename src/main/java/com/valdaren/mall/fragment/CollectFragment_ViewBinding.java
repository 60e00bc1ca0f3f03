/*
 * Attaches CollectFragment's goods list, refresh layout and tag FlowLayout by id from the inflated
 * view, failing on any missing one; unbind detaches them again.
 */
package com.valdaren.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.valdaren.mall.R;
import com.valdaren.mall.weight.FlowLayout;

public class CollectFragment_ViewBinding implements Unbinder {
    private CollectFragment target;

    @UiThread
    public CollectFragment_ViewBinding(CollectFragment target, View source) {
        this.target = target;

        target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
        target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RefreshLayout.class);
        target.flowlayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'flowlayout'", FlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectFragment target = this.target;
        // unbind works only once: the cleared target makes any later call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The three fields set in the constructor are cleared, releasing the fragment's hold on
        // these views.
        target.rv_goods = null;
        target.refresh = null;
        target.flowlayout = null;
    }
}
