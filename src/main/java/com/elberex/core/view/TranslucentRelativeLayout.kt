/*
 * Lets a relative layout extend under the system status bar and paints its own colored strip there
 * in place of the system background. A negative top margin equal to the status bar height pulls
 * the layout up, a plain view of that height is added to the activity's decor view, and the system
 * background is removed once it is attached. The strip follows the first child after each layout,
 * and toolbar visibility changes move the clearing top padding between the first two children.
 */
package com.elberex.core.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.elberex.core.R

class TranslucentRelativeLayout : RelativeLayout, ElberexToolbar.OnVisibilityChangeListener {
    private var statusBarHeight = -1
    private val customBackground: View

    constructor(context: Context) : super(context) {
        customBackground = View(context)
        customBackground.layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, statusBarHeightInner)
        customBackground.setBackgroundResource(R.color.statusBar)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        customBackground = View(context)
        customBackground.layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, statusBarHeightInner)
        customBackground.setBackgroundResource(R.color.statusBar)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        customBackground = View(context)
        customBackground.layoutParams = MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, statusBarHeightInner)
        customBackground.setBackgroundResource(R.color.statusBar)
    }

    /**
     * Reads the platform status_bar_height dimension once and caches it in statusBarHeight; -1
     * means not yet read, and 0 is used when the resource is missing.
     */
    private val statusBarHeightInner : Int
        get() {
            if (statusBarHeight == -1) {
                val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
                statusBarHeight = if (resourceId > 0) {
                    context.resources.getDimensionPixelSize(resourceId)
                } else {
                    0
                }
            }

            return statusBarHeight
        }

    val topOffset: Int
        get() = statusBarHeightInner

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Requires the view's context to be an Activity; any other context fails this cast.
        val decorView = (this.context as Activity).window.decorView as ViewGroup

        decorView.addView(customBackground)
        // Drop the system status bar background as soon as it gets attached
        decorView.setOnHierarchyChangeListener(object : OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                    if (child != null && child.id == android.R.id.statusBarBackground) {
                        (parent as ViewGroup).removeView(child)
                        decorView.setOnHierarchyChangeListener(null)
                    }
                }

                override fun onChildViewRemoved(parent: View?, child: View?) {}
            })

        // A child with id toolbar of type ElberexToolbar must exist in the inflated layout.
        val toolbar = findViewById<ElberexToolbar>(R.id.toolbar)
        toolbar.setVisibilityChangeListener(this)
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // The params must be MarginLayoutParams; the negative margin, e.g. -72 for a 72 px status
        // bar, is written into the same object after it is set.
        super.setLayoutParams(params)
        (params as MarginLayoutParams).topMargin = -statusBarHeightInner
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        customBackground.y = getChildAt(0).y - statusBarHeightInner
    }

    override fun onVisibilityChanged(state: Int) {
        customBackground.y = 0f
        // The range 0..maxIndex is inclusive, so up to three indices are visited; indices past the
        // last child return null and are skipped.
        val maxIndex = Math.min(2, childCount)
        for (i in 0..maxIndex) {
            getChildAt(i)?.apply {
                if (i == if (state == View.VISIBLE) 0 else 1) {
                    setPadding(0, statusBarHeightInner, 0, 0)
                } else {
                    setPadding(0, 0, 0, 0)
                }
            }
        }
    }
}
