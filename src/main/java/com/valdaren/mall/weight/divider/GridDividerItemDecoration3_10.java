package com.valdaren.mall.weight.divider;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing for a three-column grid: 10 dp between columns and between rows, none at the outer
 * edges. Each cell of a row gives up the same share of the gaps.
 */
public class GridDividerItemDecoration3_10 extends RecyclerView.ItemDecoration {
    private static final int SPAN_COUNT = 3;
    private int space;

    public GridDividerItemDecoration3_10(Context context) {
        space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % SPAN_COUNT;
        outRect.left = column * space / SPAN_COUNT;
        outRect.right = space - (column + 1) * space / SPAN_COUNT;
        outRect.top = position >= SPAN_COUNT ? space : 0;
        outRect.bottom = 0;
    }
}
