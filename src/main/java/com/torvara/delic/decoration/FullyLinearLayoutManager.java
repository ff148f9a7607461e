package com.torvara.delic.decoration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Lays out every row at its full height, for a list inside a scroll view, which does the
 * scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * Vertical scrolling is left to the enclosing scroll view, so the list never scrolls on its
     * own.
     */
    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
