/*
 * Spaces list items so the gap between neighbours equals the gap at the outer edges: every side
 * gets half the spacing, and the first and last grid columns get the full spacing on their outer
 * side; applyForType can be overridden to skip items.
 */
package com.elberex.core.view;

import android.graphics.Rect;
import android.support.annotation.Px;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridOuterSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int spacing;

    public GridOuterSpacingItemDecoration(@Px int spacing)
    {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        final int position = parent.getChildAdapterPosition(view);
        int type = parent.getAdapter().getItemViewType(position);
        if (!applyForType(position, type))
        {
            return;
        }
        int column = 1;
        int columnCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager)
        {
            columnCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
            // Outside a GridLayoutManager column stays 1 of 1, so neither edge rule applies and
            // all sides get half.
            column = lookup.getSpanIndex(position, columnCount);
        }

        // Spacing 16 with three columns: column 0 gets 16 left and 8 right, column 1 gets 8 and 8,
        // column 2 gets 8 and 16, so each gap adds up to 16.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;

        if (column == 0)
        {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        }

        // With a single span, column 0 matches both rules: left and right get the full spacing.
        if (column == columnCount - 1)
        {
            outRect.right = spacing;
        }
    }

    public boolean applyForType(int position, int type)
    {
        return true;
    }
}
