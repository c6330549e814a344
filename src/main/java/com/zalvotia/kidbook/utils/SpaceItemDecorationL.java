package com.zalvotia.kidbook.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for a horizontal list: the space to the right of every item but the last.
 */
public class SpaceItemDecorationL extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecorationL(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.right = position == state.getItemCount() - 1 ? 0 : space;
    }
}
