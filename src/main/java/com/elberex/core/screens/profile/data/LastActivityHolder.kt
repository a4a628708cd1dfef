/*
 * Shows a widget's last-activity text in the title view of the last-activity row, which
 * ProfileDataAdapter creates for widgets with id 14.
 */
package com.elberex.core.screens.profile.data

import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.LastActiveData
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder
import android.view.View

class LastActivityHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    override fun refreshState(actualData: Widget?) {
        // The widget's data must be a LastActiveData, or the cast throws.
        val data = actualData?.data as LastActiveData
        itemView.findViewById<TextView>(R.id.widget_title).text = data.lastActive
    }
}
