/*
 * Snap helper for horizontal lists that aligns the chosen item's leading edge with the list's
 * start padding rather than its centre. findSnapView chooses the first visible item or the one
 * after it, or none near the end, and calculateDistanceToFinalSnap gives the horizontal scroll
 * that brings that item's start to the padding edge.
 */
package com.elberex.core.view;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StartSnapHelper extends LinearSnapHelper
{
    private OrientationHelper helper;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView)
    {
        OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);
        int[] out = new int[2];
        // Negative when the item is partly off the start: a start at -80 with padding 16 gives
        // -96, scrolling back; the vertical distance is always 0.
        out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        out[1] = 0;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager)
    {
        OrientationHelper horizontalHelper = getHorizontalHelper(layoutManager);
        if (layoutManager instanceof LinearLayoutManager)
        {
            LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
            int firstPosition = llm.findFirstVisibleItemPosition();
            boolean isLastItem = llm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            // With the last item fully visible no view is chosen, so the list can rest at its end
            // instead of being pulled back.
            if (firstPosition == RecyclerView.NO_POSITION || isLastItem)
            {
                return null;
            }
            View firstView = layoutManager.findViewByPosition(firstPosition);
            // For an item 200 wide, a right edge at 120 is at least 100, so this item is chosen;
            // at 80 the next one is.
            if (horizontalHelper.getDecoratedEnd(firstView) >= horizontalHelper.getDecoratedMeasurement(firstView) / 2 && horizontalHelper.getDecoratedEnd(firstView) > 0)
            {
                return firstView;
            }
            else
            {
                if (llm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1)
                {
                    return null;
                }
                else
                {
                    return layoutManager.findViewByPosition(firstPosition + 1);
                }
            }
        }
        else
        {
            return super.findSnapView(layoutManager);
        }
    }

    private OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager)
    {
        if (helper == null)
        {
            // Created on the first call and reused afterwards.
            helper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return helper;
    }
}
