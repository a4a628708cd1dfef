/*
 * Draws a ring of colored arc sectors over a full background circle, either instantly or growing
 * clockwise from the top under an animation. Callers set maxCount first, then pass sectors to
 * setValues, which converts each count into degrees and either starts a ValueAnimator or jumps
 * progress straight to 360. onDraw walks the sectors in order and paints each one only up to
 * progressCircle, so the animator drives rendering solely through that field and invalidation. The
 * ring rectangle is computed in onLayout from the measured width and the stroke width read from
 * XML attributes.
 */
package com.elberex.core.view

import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.elberex.core.R
import kotlin.math.min

class ArcSectorDiagram : View {

  constructor(context: Context?) : super(context) {
    init(null)

  }

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
    init(attrs)
  }

  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(attrs)
  }

  @TargetApi(21)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
    init(attrs)

  }



  private fun initAttr(attrs: AttributeSet?) {
    if(attrs != null) {
      val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ArcSectorDiagram, 0, 0)
      try {
        backgroundColorDiagram = array.getResourceId(R.styleable.ArcSectorDiagram_arcBackgroundColor, R.color.notUsed)
        // The default ring width is 24dp converted to pixels; the half width keeps the stroke
        // inside the view bounds because the stroke is centered on the circle's edge.
        ringWidth = array.getDimensionPixelSize(R.styleable.ArcSectorDiagram_ringWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, context.resources.displayMetrics).toInt())
        halfRingWidth = ringWidth.toFloat() / 2f
      } finally {
        array.recycle()
      }
    }
  }


  private fun init(attrs: AttributeSet?) {
    initAttr(attrs)

    setLayerType(View.LAYER_TYPE_HARDWARE, null)
    circlePaint = Paint()
    circlePaint.color = ContextCompat.getColor(context, R.color.highEmphasisLight)
    // The stroke width must come after initAttr, so that ringWidth already holds the attribute
    // value or stays 0 when no attributes are given.
    circlePaint.strokeWidth = ringWidth.toFloat()
    circlePaint.strokeCap = Paint.Cap.BUTT
    circlePaint.style = Paint.Style.STROKE
    circlePaint.isAntiAlias = true
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // Both right and bottom use measuredWidth, so the ring is always square and sized by width,
    // whatever the height.
    circleRect.set(halfRingWidth, halfRingWidth, (measuredWidth - halfRingWidth), (measuredWidth - halfRingWidth))
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    circlePaint.color = ContextCompat.getColor(context, backgroundColorDiagram)

    canvas.drawCircle(circleRect.centerX(), circleRect.centerY(), circleRect.width() / 2, circlePaint)

    //draw circle parts up to the current animation progress
    var sumDegree = 0.0f
    var startDegree = 0.0f
    for (item in partOfArc) {
      circlePaint.color = item.color
      // Clamps each sector to the progress still left, e.g. sectors of 90 and 180 at progress 200
      // draw 90 fully, then 110 of the 180 starting at 90.
      val sweepDegree = min(item.degree, progressCircle - sumDegree)

      if(sweepDegree > 0){
        // One extra degree of sweep makes each sector run slightly into the next one.
        canvas.drawArc(circleRect, ANGLE_DISPLACEMENT + startDegree, sweepDegree + 1, false, circlePaint)
      }

      startDegree += item.degree
      //sector is only partly drawn, the rest is not reached yet
      if(item.degree > progressCircle - sumDegree){
        break
      }
      sumDegree += item.degree
    }
  }

  fun setMaxCount(maxCount: Float){
    // Zero or negative values are ignored and the previous maximum is kept, which avoids dividing
    // by zero in updateDegree.
    if(maxCount > 0) this.maxCount = maxCount
  }

  fun setValues(sectors: List<SectorItem>, smoothDrawing: Boolean) {

    // The same SectorItem instances are mutated in place and kept, so the caller's objects carry
    // the new degrees.
    partOfArc = sectors.map {
      it.updateDegree(maxCount)
      return@map it
    }

    if(smoothDrawing){
      progressCircle = 0f
      animateArcs()
    }
    else {
      progressCircle = 360f
      invalidate()
    }
  }

  private fun animateArcs() {
    fillAnimator?.cancel()
    val valueAnimator = ValueAnimator()
    fillAnimator = valueAnimator
    valueAnimator.interpolator = DecelerateInterpolator()
    val allDegre = partOfArc.sumBy { it.degree.toInt() }
    // The duration is inversely proportional to the total degrees, e.g. 360 degrees gives 1000 ms
    // and 180 degrees gives 2000 ms; an empty or zero total finishes immediately.
    valueAnimator.duration = if(allDegre > 0) 360000L/allDegre else 0L
    valueAnimator.setFloatValues(0f, 360f)
    valueAnimator.addUpdateListener { progressCircle = it.animatedValue as Float; postInvalidate() }
    valueAnimator.start()
  }

  companion object {
    /**
     * Android measures arc angles from three o'clock, so -90 moves the start to twelve o'clock.
     */
    private const val ANGLE_DISPLACEMENT = -90
  }

  private val circleRect = RectF()
  private lateinit var circlePaint: Paint

  private var ringWidth: Int = 0
  private var halfRingWidth: Float = 0.0f
  @ColorRes private var backgroundColorDiagram: Int = R.color.notUsed
  private var partOfArc: List<SectorItem> = listOf()
  private var maxCount: Float = 100.0f
  private var progressCircle: Float = 0f
  private var fillAnimator: ValueAnimator? = null



  class SectorItem(val color: Int, var count: Float, var degree: Float = 0f) {
    fun updateDegree(maxCount: Float){
      // Maps count proportionally onto 360 degrees, e.g. count 25 with maxCount 100 gives 90
      // degrees.
      degree = 360 / maxCount * count
    }

    constructor(context: Context, @ColorRes colorRes: Int, count: Float):this(ContextCompat.getColor(context, colorRes), count)
  }
}
