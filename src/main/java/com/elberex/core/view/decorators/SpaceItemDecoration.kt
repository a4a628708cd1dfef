package com.elberex.core.view.decorators

import android.graphics.Rect
import android.support.annotation.Px
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts the given space between neighbouring items, across a horizontal list or down a vertical one.
 */
open class SpaceItemDecoration(@Px private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (parent.layoutManager?.canScrollHorizontally() == true) outRect.left = space else outRect.top = space
    }
}
