/*
 * Draws a horizontal bar made of consecutive colored segments, one per ProgressItem. initData
 * copies the items into its own list and calls invalidate so onDraw runs again. onDraw lays
 * segments from left to right, each sized as its percentage of the view width and starting where
 * the previous one ended.
 */
package com.elberex.core.view.results_widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.elberex.core.color

class ViewProgress : View {

    private var progressItemsList: MutableList<ProgressItem> = mutableListOf()
    private val progressRect = Rect()
    private val progressPaint = Paint()

    constructor(context: Context?)
            : super(context)

    constructor(context: Context?, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    fun initData(progressItemsList: List<ProgressItem>) {
        this.progressItemsList.clear()
        this.progressItemsList.addAll(progressItemsList)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Draw progess in parts
        if (progressItemsList.size > 0) {
            val width = width
            val height = height

            var left = 0
            var right: Int
            progressItemsList.forEachIndexed { index, progressItem ->
                progressPaint.color = color(context, progressItem.color)
                // The width share is truncated to Int, so with 33.3 on a 300 px view, 99.9 becomes
                // 99 and segments can fall short in total.
                right = (progressItem.progressItemPercentage * width / 100).toInt() + left
                // The last segment absorbs any gap or overshoot: three 33.3 items on 300 px end at
                // 297, so the last one is stretched to 300.
                if (index == progressItemsList.size - 1 && right != width) right = width
                progressRect[left, 0, right] = height
                canvas.drawRect(progressRect, progressPaint)
                left = right
            }
        }
    }
}
