/*
 * Shows an offline placeholder card whose title explains why no widgets are available, based on
 * OfflineWidget.reason.
 */
package com.elberex.core.screens.profile.progress

import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.string
import com.elberex.core.view.results_widget.OfflineWidget
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class OfflineHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>)
    : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    override fun refreshState(actualData: Widget) {
        // Only OfflineWidget instances are handled. Any other widget, or a reason other than 0 or
        // 1, leaves the title unchanged, so a recycled holder keeps its previous text.
        if (actualData is OfflineWidget) {
            when (actualData.reason) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.title).text = string(R.string.dashboard_no_widgets_error_text)
                }
                0 -> {
                    itemView.findViewById<TextView>(R.id.title).text = string(R.string.dashboard_no_internet_error_text)
                }
            }
        }
    }
}
