package com.elberex.core.view.decorators

import android.graphics.Rect
import android.support.annotation.Px
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Adds the given space under each item the condition picks by adapter position.
 */
class RatingItemDecoration(
        @Px private val space: Int,
        private val condition: (Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position >= 0 && condition(position)) outRect.bottom = space
    }
}
