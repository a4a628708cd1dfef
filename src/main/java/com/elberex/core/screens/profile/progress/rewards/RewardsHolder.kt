/*
 * Shows a group of badges and its total score. setItems hands the adapter a reordered badge array.
 * refreshState sums the scores of awarded badges and writes that total into the title. A click on
 * the group calls the presenter with "badge".
 */
package com.elberex.core.screens.profile.progress.rewards

import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.RewardData
import com.elberex.core.view.results_widget.Widget

class RewardsHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : WidgetGroupHolder<RewardsAdapter, RewardData>(view, presenter) {

    /**
     * The groups come out in the order groupBy first meets them, not awarded first. If the first
     * badge in the input is unawarded, the unawarded group leads.
     */
    override fun setItems(items: RewardData) {
        // Awarded badges are sorted by award date, the rest by order, both newest/highest first
        adapter.items = items.badges
                .groupBy { it.isAwarded }
                .flatMap { if (it.key) it.value.sortedByDescending { it.awardDate } else it.value.sortedByDescending { it.order } }.toTypedArray()
    }

    override fun refreshState(actualData: Widget) {
        super.refreshState(actualData)
        // A null score counts as 0. Example: awarded badges scoring 10, null and 5 give 15 points.
        // The cast fails if the widget data is not RewardData.
        val points = (actualData.data as RewardData).badges
                .filter { it.isAwarded }
                .sumBy { it.scores ?: 0 }
        // The title becomes the widget name, a comma, then the plural point text chosen by the
        // same count.
        itemView.findViewById<TextView>(R.id.title).text = String.format("%s, %s", actualData.name,
                quantityString(R.plurals.common_point_number_text, points, points))

    }
    override fun onWidgetClick() {
        presenter.onWidgetClick("badge")
    }

    override fun createAdapter(): RewardsAdapter {
        return RewardsAdapter(presenter)
    }

}
