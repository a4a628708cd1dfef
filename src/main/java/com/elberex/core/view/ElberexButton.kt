/*
 * Builds a clickable compound button by inflating a layout with a label, left and right icons and
 * a progress bar into itself. Attributes are read first, then the child views are bound and
 * filled. Last, a background code, if one was set, picks the background drawable, the progress bar
 * visibility and the label's color selector. Icons are tinted with the label's color, so any step
 * that changes the label color retints them afterwards. For the progress style, the look switches
 * between an in-progress and a finished state as the progress reaches 100.
 */
package com.elberex.core.view

import android.content.Context
import android.content.res.ColorStateList
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.R

/**
 * Every constructor funnels into init, so attribute reading and view binding happen once per
 * instance, whichever way it is created.
 */
class ElberexButton : RelativeLayout {

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    companion object {

        @JvmField
        val BG_BUTTON_TRANSPARENT = 1

        @JvmField
        val BG_SECONDARY = 2

        @JvmField
        val BG_SECONDARY_TRANSPARENT = 3

        @JvmField
        val BG_SECONDARY_PROGRESS = 4

        @JvmField
        val BG_AUTH = 5
    }

    private var textColorList: ColorStateList? = null

    @DrawableRes
    private var leftDrawable: Int = 0

    @DrawableRes
    private var rightDrawable: Int = 0

    private var text: String? = null

    /**
     * Holds one of the companion codes, not a color value. An unknown nonzero code falls back to
     * the secondary background and the default text selector.
     */
    private var customBackgroundColor: Int = 0

    /**
     * The lateinit views are bound in init, which every constructor calls, so the public setters
     * always find them assigned.
     */
    private lateinit var leftImageView: ImageView

    private lateinit var rightImageView: ImageView

    private lateinit var textView: TextView

    private lateinit var progressBar: ProgressBar

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            // The TypedArray is recycled in the finally block, so it is returned even if a read
            // throws. With a null AttributeSet every field keeps its default: no code, no icons,
            // no text and no color list.
            val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ElberexButton, 0, 0)
            try {
                customBackgroundColor = a.getInteger(R.styleable.ElberexButton_backgroundColor, 0)
                leftDrawable = a.getResourceId(R.styleable.ElberexButton_leftDrawable, 0)
                rightDrawable = a.getResourceId(R.styleable.ElberexButton_rightDrawable, 0)
                textColorList = a.getColorStateList(R.styleable.ElberexButton_text_color)
                text = a.getString(R.styleable.ElberexButton_text)
            } finally {
                a.recycle()
            }
        }
    }

    private fun init(attrs: AttributeSet?) {
        initAttrs(attrs)
        isClickable = true
        LayoutInflater.from(context).inflate(R.layout.elberex_button, this, true)

        textView = findViewById<TextView>(R.id.elberex_button_text)
        leftImageView = findViewById<ImageView>(R.id.elberex_button_left_drawable)
        rightImageView = findViewById<ImageView>(R.id.elberex_button_right_drawable)
        progressBar = findViewById<ProgressBar>(R.id.progress_bar)
        textView.setText(text)
        // A resource id of 0 means the attribute was absent, so the layout's own image is kept.
        if (leftDrawable != 0)
            leftImageView.setImageResource(leftDrawable)
        if (rightDrawable != 0)
            rightImageView.setImageResource(rightDrawable)
        // A given color list colors the label by state, but the icons get only its default color
        // as a fixed tint.
        if (textColorList != null) {
            textView.setTextColor(textColorList)
            rightImageView.setColorFilter(textColorList!!.getDefaultColor())
            leftImageView.setColorFilter(textColorList!!.getDefaultColor())
        } else {
            rightImageView.setColorFilter(textView.currentTextColor)
            leftImageView.setColorFilter(textView.currentTextColor)
        }

        // Runs last so that, when a background code is set, its text selector replaces any
        // text_color attribute applied above and the icons are retinted to match.
        invalidateBackground()
    }

    /**
     * Id 0 clears the icon. A new icon is retinted to the current label color.
     */
    fun setLeftDrawable(@DrawableRes left: Int) {
        if (left != 0) {
            leftImageView.setImageResource(left)
            invalidateDrawables()
        } else {
            leftImageView.setImageDrawable(null)
        }
    }

    /**
     * Values outside 0..100 are ignored. Only the ends, 0 and 100, re-run the styling, because for
     * the progress style every value below 100 gives the same look. For example, 99 then 100 swaps
     * to the finished background with the bar hidden, and a later 0 brings the bar back.
     */
    fun setProgress(progress: Int) {
        if (progress >= 0 && progress <= 100) {
            progressBar.progress = progress
            if (progress == 100 || progress == 0) {
                invalidateBackground()
            }
        }
    }

    /**
     * A plain color replaces any color list on the label, and the icons are retinted to it. A
     * later background refresh with a code set overwrites it.
     */
    fun setTextColor(@ColorInt textColor: Int) {
        textView.setTextColor(textColor)
        invalidateDrawables()
    }

    fun setText(@StringRes text: Int) {
        val string = context.getString(text)
        setText(string)
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setPaintFlags(paintFlags: Int) {
        textView.paintFlags = paintFlags
    }

    /**
     * Passes the enabled state to every child so their state-based drawables and colors follow the
     * container.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        textView.isEnabled = enabled
        rightImageView.isEnabled = enabled
        leftImageView.isEnabled = enabled
        progressBar.isEnabled = enabled
    }

    /**
     * Takes a companion code, not a color resource. It re-styles only when the code changes, and
     * code 0 is stored but leaves the current background and colors as they are.
     */
    fun setBackground(colorId: Int) {
        if (customBackgroundColor != colorId) {
            customBackgroundColor = colorId;
            invalidateBackground()
        }
    }

    /**
     * Tints both icons with the label's color for its current state, keeping them in step with the
     * text.
     */
    private fun invalidateDrawables() {
        rightImageView.setColorFilter(textView.currentTextColor)
        leftImageView.setColorFilter(textView.currentTextColor)
    }

    /**
     * Chooses the label's color selector from the code, mirroring invalidateBackground. For the
     * progress style, progress 100 gives the finished selector and any other value gives the
     * in-progress one.
     */
    private fun invalidateText() {
        if (customBackgroundColor != 0) {
            val colorRes: Int
            if (customBackgroundColor == BG_AUTH) {
                colorRes = R.color.selector_button_auth
            } else if (customBackgroundColor == BG_BUTTON_TRANSPARENT)
                colorRes = R.color.selector_button_btn_transparent
            else if (customBackgroundColor == BG_SECONDARY)
                colorRes = R.color.selector_button_secondary
            else if (customBackgroundColor == BG_SECONDARY_TRANSPARENT)
                colorRes = R.color.selector_button_secondary_transparent
            else if (customBackgroundColor == BG_SECONDARY_PROGRESS && progressBar.progress != 100)
                colorRes = R.color.selector_button_download
            else if (customBackgroundColor == BG_SECONDARY_PROGRESS) {
                if (progressBar.progress == 100)
                    colorRes = R.color.selector_button_downloaded
                else
                    colorRes = R.color.selector_button_text_color
            } else
                colorRes = R.color.selector_button_text_color
            textView.setTextColor(resources.getColorStateList(colorRes))
        }
    }

    /**
     * Maps the code to a background drawable and a progress bar visibility. The bar shows only for
     * the progress style while progress is below 100.
     */
    private fun invalidateBackground() {
        if (customBackgroundColor != 0) {
            val backgroundRes: Int
            if (customBackgroundColor == BG_AUTH) {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_auth
            } else if (customBackgroundColor == BG_BUTTON_TRANSPARENT) {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_btn_transparent
            } else if (customBackgroundColor == BG_SECONDARY) {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_secondary
            } else if (customBackgroundColor == BG_SECONDARY_TRANSPARENT) {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_secondary_transparent
            } else if (customBackgroundColor == BG_SECONDARY_PROGRESS && progressBar.progress == 100) {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_downloaded
            } else if (customBackgroundColor == BG_SECONDARY_PROGRESS) {
                progressBar.visibility = View.VISIBLE
                backgroundRes = R.drawable.button_secondary_transparent
            } else {
                progressBar.visibility = View.GONE
                backgroundRes = R.drawable.button_secondary
            }
            setBackgroundResource(backgroundRes)
            // An alpha of 102 out of 255 gives the transparent style about 40 percent opacity.
            if (customBackgroundColor == BG_BUTTON_TRANSPARENT) {
                background.alpha = 102
            }
            // invalidateText must run before invalidateDrawables so the icons take the label's new
            // color.
            invalidateText()
            invalidateDrawables()
        }
    }
}
