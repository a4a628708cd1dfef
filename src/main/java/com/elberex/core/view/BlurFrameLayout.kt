/*
 * Paints a blurred snapshot of a chosen child view as its own background, recomputing it only when
 * marked dirty. The child id and background alpha come from XML attributes. On the first dirty
 * draw, dispatchDraw looks up the child, renders it to a bitmap, crops it to this layout's size
 * and blurs it with RenderScript before drawing children. The blur script is destroyed on detach
 * and recreated on reattach.
 */
package com.elberex.core.view

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.eightbitlab.supportrenderscriptblur.SupportRenderScriptBlur
import com.elberex.core.R
import com.elberex.core.utils.ViewUtils

class BlurFrameLayout : FrameLayout {

  private var blurAlpha: Float = 1f
  /**
   * Starts true so the first draw builds the blur; invalidateBlur sets it again to force a rebuild
   * on the next draw.
   */
  private var isDirtyBlur: Boolean = true
  private var blurViewId:Int = 0
  private var blurScript: SupportRenderScriptBlur
  private var isBlurScriptDestroyed: Boolean = false
  private var blurView: View? = null

  constructor(context: Context) : super(context) {
    blurScript = SupportRenderScriptBlur(context)
    prepareView(null)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    blurScript = SupportRenderScriptBlur(context)
    prepareView(attrs)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    blurScript = SupportRenderScriptBlur(context)
    prepareView(attrs)
  }

  @TargetApi(21)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes){
    blurScript = SupportRenderScriptBlur(context)
    prepareView(attrs)

  }

  private fun prepareView(attrs: AttributeSet?) {
    if(attrs == null) return

    val array = context.theme.obtainStyledAttributes(attrs, R.styleable.BlurFrameLayout, 0, 0)
    try {
      blurAlpha = array.getFloat(R.styleable.BlurFrameLayout_blur_alpha, blurAlpha)
      blurViewId = array.getResourceId(R.styleable.BlurFrameLayout_blur_child_id, blurViewId)
    } finally {
      array.recycle()
    }
  }

  fun invalidateBlur(){
    isDirtyBlur = true
  }

  override fun dispatchDraw(canvas: Canvas?) {
    if(isDirtyBlur){
      updateBlurView()

      blurView?.apply {
        val drawable = getBlurDrawable(this)
        // Converts the 0 to 1 alpha into 0 to 255, e.g. 1.0 gives 255 and 0.5 gives 127.
        drawable.alpha = (blurAlpha * 100f * 2.55f).toInt()
        ViewCompat.setBackground(this@BlurFrameLayout, drawable)
      }

      // The flag is cleared even when no child view was found, so no blur is attempted again until
      // invalidateBlur is called.
      isDirtyBlur = false
    }

    super.dispatchDraw(canvas)
  }

  private fun getBlurDrawable(view: View):BitmapDrawable{
    val bitmap = ViewUtils.createBitmapFromView(view)
    val viewSize = Rect(0, 0, width, height)
    val cropBitmap = ViewUtils.fitBitmap(bitmap, viewSize)

    // Blurs with a fixed radius of 25.
    return BitmapDrawable(context.resources, blurScript.blur(cropBitmap, 25f))
  }

  private fun updateBlurView(){
    // Once found, the child is cached and never looked up again.
    if(blurView != null)
      return

    // An id of 0 means no attribute was set, so no child is searched for and no background is
    // applied.
    if (blurViewId > 0) {
      blurView = findViewById(blurViewId)
    }
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Only a script destroyed by a previous detach is replaced, so the first attach keeps the one
    // made in the constructor.
    if (isBlurScriptDestroyed) {
      blurScript = SupportRenderScriptBlur(context)
      isBlurScriptDestroyed = false
    }
  }

  override fun onDetachedFromWindow() {
    blurScript.destroy()
    isBlurScriptDestroyed = true
    super.onDetachedFromWindow()
  }


}
