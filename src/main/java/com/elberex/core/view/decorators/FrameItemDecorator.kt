/*
 * Draws side divider lines over list items: left, right and bottom edges for each item the group
 * function does not mark, plus a top edge when the item above is marked. With no group function,
 * every visible item gets the three edges and none gets a top edge.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import com.elberex.core.R

class FrameItemDecorator(
        context: Context,
        private val group: ((RecyclerView, Int) -> Boolean)? = null
) : RecyclerView.ItemDecoration() {
    val side: Drawable? = ContextCompat.getDrawable(context, R.drawable.decorator_side_divider)

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        for (position in 0 until parent.childCount) {
            val child = parent.getChildAt(position)
            val childTop = child.top
            val childBottom = child.bottom
            val childLeft = child.left

            // Layout position, not adapter position, is passed to group; for the first item the
            // top check calls group with -1.
            val childAdapterPosition = parent.getChildLayoutPosition(child)

            // Items for which group returns true get no frame at all.
            if (group?.invoke(parent, childAdapterPosition) != true) {
                side?.apply {
                    // left divider
                    setBounds(childLeft, childTop, childLeft + intrinsicWidth, childBottom)
                    draw(c)

                    // right divider
                    setBounds(child.right - intrinsicWidth, childTop, child.right, childBottom)
                    draw(c)

                    // bottom divider
                    setBounds(child.left, child.bottom - intrinsicHeight, child.right, child.bottom)
                    draw(c)

                    // top divider
                    if (group?.invoke(parent, childAdapterPosition - 1) == true) {
                        setBounds(child.left, child.top, child.right, child.top + intrinsicHeight)
                        draw(c)
                    }
                }
            }
        }
    }
}
