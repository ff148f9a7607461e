/*
 * Adds the same top offset, in pixels, above every item of the RecyclerView it is attached to, and
 * leaves the other sides of each item's offset as they were passed in.
 */
package com.torvara.delic.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a space above each row.
 */
public class TopItemDecoration extends RecyclerView.ItemDecoration {

    private final int top;

    public TopItemDecoration(int top) {
        this.top = top;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = top;
    }
}
