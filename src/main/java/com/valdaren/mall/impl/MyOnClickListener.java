/*
 * Click on an item of a list, with the item's position.
 */
package com.valdaren.mall.impl;

import android.view.View;

public interface MyOnClickListener {
    void onClickListener(View view, int position);
}
