/*
 * Click on a child of a list item, with the item's position and the child's position in it.
 */
package com.valdaren.mall.impl;

import android.view.View;

public interface MyItemOnClickListener {
    void onClickListener(View view, int position, int childPosition);
}
