// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner), which no registry serves: the
// factory of banner pages.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

/**
 * Names the page layout and makes the holder for each page inflated from it.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
