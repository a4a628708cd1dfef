/*
 * Draws a copy of a header row over the list for the item in the first attached child. onDrawOver
 * asks the StickyHeaderInterface which adapter position heads that item, headerView builds that
 * row through the list's own adapter, and a scan of the children decides how far the copy is
 * pushed up.
 */
package com.elberex.core.view.decorators

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

/**
 * Keeps the header of the topmost visible item drawn at the top of the list. The adapter's own
 * holder for the header position draws it; the next header pushes it up.
 */
class StickHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun isHeader(itemPosition: Int): Boolean
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        val top = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(top)
        if (topPosition == RecyclerView.NO_POSITION) return
        // A negative header position means the top item has no header, and nothing is drawn.
        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        if (headerPosition < 0) return
        val header = headerView(parent, headerPosition)

        // The first header below the stuck one's bottom edge pushes it up.
        var offset = 0
        for (index in 0 until parent.childCount) {
            val child = parent.getChildAt(index)
            val position = parent.getChildAdapterPosition(child)
            // Only the first child that crosses the copy's bottom edge is checked. Example: copy
            // 48 px tall, next header's top at 30 gives offset −18, so the copy spans −18 to 30
            // and meets that header edge to edge.
            if (child.bottom > header.height && child.top <= header.height) {
                if (position != RecyclerView.NO_POSITION && position != headerPosition && listener.isHeader(position)) {
                    offset = child.top - header.height
                }
                break
            }
        }
        c.save()
        c.translate(0f, offset.toFloat())
        header.draw(c)
        c.restore()
    }

    /**
     * Builds and binds a new holder on every draw, measures it to the list width less horizontal
     * padding (missing layout params count as match width, wrap height) and lays it out at 0,0.
     */
    @Suppress("UNCHECKED_CAST")
    private fun headerView(parent: RecyclerView, position: Int): View {
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        val header = holder.itemView
        val width = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val height = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(
                ViewGroup.getChildMeasureSpec(width, parent.paddingLeft + parent.paddingRight, header.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT),
                ViewGroup.getChildMeasureSpec(height, parent.paddingTop + parent.paddingBottom, header.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT))
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        return header
    }
}
