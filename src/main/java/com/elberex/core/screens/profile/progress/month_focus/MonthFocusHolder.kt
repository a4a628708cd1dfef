/*
 * Binds the month-focus group of the progress widget. At creation it clears the compound drawables
 * on the title. It passes each WidgetList of MonthFocus to a MonthFocusAdapter and ignores taps on
 * the group, since onWidgetClick is empty.
 */
package com.elberex.core.screens.profile.progress.month_focus

import android.view.View
import android.widget.TextView
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.month_focus.adapter.MonthFocusAdapter
import com.elberex.core.services.ModuleDescriptionProvider
import com.elberex.core.view.results_widget.MonthFocus
import com.elberex.core.view.results_widget.WidgetList

class MonthFocusHolder(private val moduleDescriptionProvider: ModuleDescriptionProvider, view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : WidgetGroupHolder<MonthFocusAdapter, WidgetList<MonthFocus>>(view, presenter) {

    override fun onWidgetClick() {}

    init {
        itemView.findViewById<TextView>(com.elberex.core.R.id.title).setCompoundDrawables(null, null, null, null)
    }

    override fun setItems(items: WidgetList<MonthFocus>) {
        adapter.items = items
    }

    override fun createAdapter(): MonthFocusAdapter {

        // The adapter gets the provider so it can look up the module descriptions that title its
        // card types.
        return MonthFocusAdapter(moduleDescriptionProvider, presenter)
    }

}
