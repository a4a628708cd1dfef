/*
 * Binds the header row of the category list. Its all-actions area stands for no single category,
 * so it passes null to the presenter on click and asks whether null is selected. It also shows
 * totalAmountUnit and a date-range line built from startUpdate and lastUpdate.
 */
package com.elberex.results.screens.kpi.category.holders

import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.KpiCategoriesPresenter
import com.elberex.results.screens.kpi.category.KpiCategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import android.view.View

class KpiCategoryTitleHolder(view: View, presenter: KpiCategoriesPresenter) : ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>(view, presenter) {

    val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    init {
        itemView.findViewById<RelativeLayout>(R.id.all_actions).setOnClickListener { presenter.onKpiCategoryClick(null) }
    }

    override fun refreshState(actualData: KpiCategoryItem) {
        itemView.findViewById<RelativeLayout>(R.id.all_actions).isSelected = presenter.isSelected(null)
        itemView.findViewById<TextView>(R.id.points_count).text = actualData.totalAmountUnit
        // The range is hidden only when both timestamps are 0. If just one of them is 0, it is
        // still passed to the formatter.
        if (actualData.lastUpdate == 0L && actualData.startUpdate == 0L) {
            itemView.findViewById<TextView>(R.id.date_round).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.date_round).visibility = View.VISIBLE
            // The start date is shown without the year and the end date with it, both filled in by
            // getString. String.format then runs over text that is already filled in.
            itemView.findViewById<TextView>(R.id.date_round).text = String.format(
                    itemView.context.getString(
                            com.elberex.core.R.string.myresults_kpi_data_for_period_from_s_to_s_text,
                            timeHandler.getDateWithoutYear(itemView.context, actualData.startUpdate),
                            timeHandler.getDateWithYear(itemView.context, actualData.lastUpdate)))
        }
    }
}
