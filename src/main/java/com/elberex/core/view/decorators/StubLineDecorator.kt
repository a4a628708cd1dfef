/*
 * Runs in onDraw, so the lines are painted before the items and an opaque item covers them. The
 * filter receives the list and the adapter position; only a false answer skips a row, so without a
 * filter every attached row gets a line.
 */
package com.elberex.core.view.decorators

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView

import com.elberex.core.R

/**
 * Draws a thin line under each item; with a filter, only under the items it accepts.
 */
class StubLineDecorator(
        context: Context,
        private val filter: ((RecyclerView, Int) -> Boolean)? = null
) : RecyclerView.ItemDecoration() {

    private val line: Drawable? = ContextCompat.getDrawable(context, R.drawable.decorator_stub_line)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val line = line ?: return
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            if (position < 0 || filter?.invoke(parent, position) == false) continue
            // Placed inside the child's bottom edge, as tall as the drawable's intrinsic height;
            // no extra space is reserved for it.
            line.setBounds(child.left, child.bottom - line.intrinsicHeight, child.right, child.bottom)
            line.draw(c)
        }
    }
}
