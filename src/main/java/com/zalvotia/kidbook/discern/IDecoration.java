package com.zalvotia.kidbook.discern;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Spacing above and below each item of a list, in dp, from the keys "top_decoration" and
 * "bottom_decoration".
 */
public class IDecoration extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;

    public IDecoration(HashMap<String, Integer> map) {
        Integer t = map.get("top_decoration");
        Integer b = map.get("bottom_decoration");
        top = t == null ? 0 : t;
        bottom = b == null ? 0 : b;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        outRect.top = (int) (top * density);
        outRect.bottom = (int) (bottom * density);
    }
}
