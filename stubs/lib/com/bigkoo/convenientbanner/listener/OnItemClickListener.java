// Stand-in for ConvenientBanner 2.1.x (com.bigkoo.convenientbanner), which no registry serves: the page
// click callback.
package com.bigkoo.convenientbanner.listener;

/**
 * Called with the index of the tapped page in the data list given to setPages.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
