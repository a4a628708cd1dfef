/*
 * Adds fixed spacing around RecyclerView items. Chained setters set the top and bottom insets and
 * an optional range of positions. Left and right stay 0 because no setter changes them.
 */
package com.elberex.core.screens.rewards_cmn;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Insets item decoration
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final Rect spaces;
    private int count = 0;
    private int from = 0;

    public SpaceItemDecoration() {
        spaces = new Rect();
    }


    public SpaceItemDecoration top(int top) {
        spaces.top = top;
        return this;
    }

    public SpaceItemDecoration bottom(int bottom) {
        spaces.bottom = bottom;
        return this;
    }

    public SpaceItemDecoration count(int count) {
        this.count = count;
        return this;
    }

    public SpaceItemDecoration from(int from) {
        this.from = from;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // A count of 0 applies the spacing to every item. Otherwise only positions from through
        // from+count-1 get it; for example, from=2 and count=3 covers positions 2, 3 and 4.
        if (count != 0 && (itemPosition < from || itemPosition >= from + count)) {
            return;
        }
        outRect.bottom = spaces.bottom;
        outRect.top = spaces.top;
        outRect.left = spaces.left;
        outRect.right = spaces.right;
    }
}
