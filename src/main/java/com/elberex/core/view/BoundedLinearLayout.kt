/*
 * Acts as a LinearLayout whose measured width is capped at an optional maxWidth attribute. When no
 * cap is set, the width stays Integer.MAX_VALUE, so the layout measures exactly like a plain
 * LinearLayout.
 */
package com.elberex.core.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.elberex.core.R

class BoundedLinearLayout : LinearLayout {
  private var maxWidth: Int = Integer.MAX_VALUE

  constructor(context: Context) : this(context, null, 0)

  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    prepare(attrs)
  }

  fun prepare(attrs: AttributeSet?) {
    if (attrs != null) {
      val ta = context.obtainStyledAttributes(attrs, R.styleable.BoundedLinearLayout)
      maxWidth = ta.getDimensionPixelSize(R.styleable.BoundedLinearLayout_maxWidth, Integer.MAX_VALUE)
      ta.recycle()
    }
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // Measure unbounded first; if the result is wider than maxWidth, measure again capped.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    if (measuredWidth > maxWidth) {
      setMeasuredDimension(maxWidth, measuredHeight)
      // Re-measuring with an EXACTLY spec lays the children out within the capped width rather
      // than just shrinking the reported size.
      super.onMeasure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY), heightMeasureSpec)
    }
  }
}
