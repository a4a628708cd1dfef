/*
 * Shows a sync button. A tap asks the presenter to sync and spins the icon, and a rebind stops the
 * spin.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class SyncHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    private val syncImage: View = itemView.findViewById(R.id.sync_image)

    /**
     * This stays null until the first tap.
     */
    private var rotation: Animation? = null

    init {
        syncImage.setOnClickListener {
            presenter.onWidgetClick("sync", null, null)
            if (rotation == null) {
                // The pivot is the icon's centre, taken from its size at the first tap, when
                // layout is done. The same animation object is reused on every later tap, so a
                // later size change is not reflected. One full turn takes 1500 ms.
                rotation = RotateAnimation(0.toFloat(), 360.toFloat(),
                        syncImage.width.toFloat() / 2, syncImage.height.toFloat() / 2)
                rotation!!.duration = 1500
            }
            syncImage.startAnimation(rotation)
        }
    }

    override fun refreshState(actualData: Widget) {
        // Cancels a spin still running when the item is rebound. This does nothing if the icon has
        // never been tapped.
        rotation?.cancel()
    }
}
