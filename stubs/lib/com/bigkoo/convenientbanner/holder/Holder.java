// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner), which no registry serves: one banner
// page's view holder.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Finds the views of one inflated page in initView (called from the constructor) and shows one
 * data item in updateUI.
 */
public abstract class Holder<T> {

    public Holder(View itemView) {
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
