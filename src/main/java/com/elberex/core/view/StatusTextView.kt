/*
 * A text view that shows one of four fixed status labels, or hides itself, according to its status
 * property. Assigning status calls refreshDrawableState, which leads to onCreateDrawableState;
 * that override merges the matching custom drawable state so selectors can react, and in the same
 * pass sets the label text and visibility. Every constructor resets status to NONE, so a new view
 * starts hidden.
 */
package com.elberex.core.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import com.elberex.core.R

class StatusTextView : TextView {
    companion object {
        /**
         * Single-attribute arrays passed to mergeDrawableStates; each pairs with one
         * StatusMaterial value other than NONE.
         */
        val STATE_SUCCESS = intArrayOf(R.attr.state_success)
        val STATE_FAILURE = intArrayOf(R.attr.state_failure)
        val STATE_NEW = intArrayOf(R.attr.state_new)
        val STATE_PROCESSED = intArrayOf(R.attr.state_processed)
    }

    enum class StatusMaterial { SUCCESS, FAILURE, NEW, PROCESSED, NONE }

    /**
     * Nullable; a null value is treated as NONE when the drawable state is built.
     */
    var status: StatusMaterial? = StatusMaterial.NONE
        set(value) {
            field = value
            refreshDrawableState()
        }

    constructor(context: Context?) : super(context) {
        this.init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.init()
    }

    @TargetApi(value = Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        this.init()
    }

    fun init() {
        this.status = StatusMaterial.NONE
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested because at most one status attribute is merged in below;
        // NONE merges nothing and leaves that slot unused.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (this.status == null) {
            this.status = StatusMaterial.NONE
        }

        when (this.status) {
            StatusMaterial.SUCCESS -> {
                View.mergeDrawableStates(drawableState, STATE_SUCCESS)
                this.setVisibility(View.VISIBLE)
                this.setText(this.context.getText(R.string.common_completed_status_text))
            }
            StatusMaterial.FAILURE -> {
                View.mergeDrawableStates(drawableState, STATE_FAILURE)
                this.setVisibility(View.VISIBLE)
                this.setText(this.context.getText(R.string.common_failed_status_text))
            }
            StatusMaterial.PROCESSED -> {
                View.mergeDrawableStates(drawableState, STATE_PROCESSED)
                this.setVisibility(View.VISIBLE)
                this.setText(this.context.getText(R.string.common_checked_status_text))
            }
            StatusMaterial.NEW -> {
                View.mergeDrawableStates(drawableState, STATE_NEW)
                this.setVisibility(View.VISIBLE)
                this.setText(this.context.getText(R.string.common_new_status_text))
            }
            // NONE hides the view with GONE, so it takes no layout space, and leaves whatever text
            // was set before unchanged.
            StatusMaterial.NONE -> {
                this.setVisibility(View.GONE)
            }
        }
        return drawableState
    }
}
