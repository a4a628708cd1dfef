/*
 * Binds one category row. refreshState takes the selected state from the presenter and the title
 * and total from the item. setDescription then builds a line showing the latest change and when it
 * happened. A click passes the bound item's id to the presenter.
 */
package com.elberex.results.screens.kpi.category.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.results.R
import com.elberex.results.screens.kpi.category.KpiCategoriesPresenter
import com.elberex.results.screens.kpi.category.KpiCategoryItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiCategoryHolder(view: View, presenter: KpiCategoriesPresenter) : ScreenViewHolder<KpiCategoryItem, KpiCategoriesPresenter>(view, presenter) {

    val timeHandler: ElberexTimeHandler

    init {
        // The lambda reads actualData when the row is tapped, so it reports whichever item is
        // bound at that moment, not the item bound at construction.
        itemView.setOnClickListener { presenter.onKpiCategoryClick(actualData.id) }
        timeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)
    }

    override fun refreshState(actualData: KpiCategoryItem) {
        itemView.isSelected = presenter.isSelected(actualData.id)
        itemView.findViewById<TextView>(R.id.category_title).text = actualData.title
        itemView.findViewById<TextView>(R.id.category_amount).text = actualData.totalAmount.toString()
        setDescription(actualData)
    }

    /**
     * A positive lastAmount gets a leading plus sign. A lastUpdate of 0 shows the nothing-yet text
     * in place of the amount and time. Example: lastAmount 5 gives "+5", then the unit, ", " and
     * the relative date.
     */
    fun setDescription(data: KpiCategoryItem) {
        val result = StringBuilder()
        if (data.lastAmount > 0) {
            result.append("+")
        }

        if (data.lastUpdate == 0L) {
            itemView.findViewById<TextView>(R.id.category_description).text = result.append(string(com.elberex.core.R.string.myresults_kpi_nothing_yet_text)).toString()
        } else {
            itemView.findViewById<TextView>(R.id.category_description).text = result.append(data.lastAmount.toString() + " " + actualData.lastAmountUnit)
                    .append(", ")
                    .append(timeHandler.getRelativeDateWithTime(itemView.context, data.lastUpdate))
                    .toString()
        }
    }

}
