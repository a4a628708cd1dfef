/*
 * Draws shadow drawables over list items so runs of items look raised. An up shadow goes above the
 * item at adapter position 0. Below each item a down shadow is drawn outside its bottom edge,
 * except where group marks the item as a group end and it is not the last item; then the up
 * drawable is drawn inside its bottom edge instead.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

open class ShadowItemDecorator(
        private val down: Drawable?,
        private val up: Drawable?,
        private val group: ((RecyclerView, Int) -> Boolean)? = null
) : RecyclerView.ItemDecoration() {
    constructor(
            context: Context,
            @DrawableRes down: Int,
            @DrawableRes up: Int,
            group: ((RecyclerView, Int) -> Boolean)? = null
    ) : this(
            ContextCompat.getDrawable(context, down),
            ContextCompat.getDrawable(context, up),
            group
    )

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val maxIndex = parent.adapter?.itemCount ?: 0

        for (position in 0 until parent.childCount) {
            val child = parent.getChildAt(position)

            val childLeft = child.left
            val childRight = child.right

            val viewPos = parent.getChildAdapterPosition(child)
            // Children with no adapter position (a negative value) are skipped.
            if (viewPos < 0) continue

            val endGroup = group?.invoke(parent, viewPos) == true
            val upDrawable = up
            val downDrawable = down
            if (viewPos == 0 && upDrawable != null) {
                val top = child.top
                upDrawable.setBounds(childLeft, top - upDrawable.intrinsicHeight, childRight, top)
                upDrawable.draw(c)
            }

            // Example: with 5 items and group true only for 2, items 0, 1, 3 and 4 get the down
            // shadow and item 2 the inset up shadow; if group were true for 4, it still gets the
            // down shadow as the last item.
            if (!endGroup || viewPos == maxIndex - 1) {
                downDrawable?.apply {
                    val bottom = child.bottom
                    setBounds(childLeft, bottom, childRight, bottom + intrinsicHeight)
                    draw(c)
                }
            } else {
                upDrawable?.apply {
                    val bottom = child.bottom
                    setBounds(childLeft, bottom - intrinsicHeight, childRight, bottom)
                    draw(c)
                }
            }
        }
    }
}
