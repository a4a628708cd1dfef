/*
 * Binds a KPI results widget row: construction hides the image container and sends clicks on the
 * title or the widget body to the presenter under the "kpi" key. On each refresh, refreshState
 * sets the title, falling back to a default string when the widget name is empty. It fills the KPI
 * title and description only when the widget's data is KpiInformation. setDescription builds the
 * description line and asks the time handler for a relative date of the last transaction.
 */
package com.elberex.core.screens.kpi.widget

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.kpi.dto.KpiInformation
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.view.results_widget.Widget
import com.elberex.screens.android.screen.list.ScreenViewHolder

class KpiWidgetHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
        ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    /**
     * Resolved once from the application assembly in init and used only by getLastUpdateString.
     */
    val timeHandler: ElberexTimeHandler

    init {
        val assembly = BaseApp.getApplication().assembly
        timeHandler = assembly.getInstance(ElberexTimeHandler::class.java)

        itemView.findViewById<RelativeLayout>(R.id.image_container).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.widget_title).setOnClickListener { presenter.onWidgetClick("kpi", null, null) }
        itemView.findViewById<View>(R.id.widget).setOnClickListener { presenter.onWidgetClick("kpi", null, null) }
    }

    fun setDescription(data: KpiInformation) {
        val description = StringBuilder()
        // Only positive amounts get an explicit "+"; zero or negative amounts are appended as they
        // are.
        if (data.lastTransactionAmount > 0) {
            description.append("+")
        }
        // A zero date is treated as "no transaction yet" and shows the placeholder text instead of
        // amount, unit and date.
        if (data.lastTransactionDate == 0L) {
            itemView.findViewById<TextView>(R.id.description).text = description
                    .append(string(R.string.myresults_kpi_nothing_yet_text)).toString()
        } else {
            // Example: amount 5 with unit U gives "+5 U, " followed by the relative date text.
            itemView.findViewById<TextView>(R.id.description).text = description
                    .append(data.lastTransactionAmount).append(" ")
                    .append(data.lastTransactionAmountUnit).append(", ")
                    .append(getLastUpdateString(data.lastTransactionDate)).toString()
        }
    }

    fun getLastUpdateString(lastUpdate: Long): String {
        return timeHandler.getRelativeDate(itemView.context, lastUpdate)
    }

    override fun refreshState(actualData: Widget) {
        itemView.findViewById<TextView>(R.id.widget_title).text = (if (actualData.name.isEmpty()) itemView.context.getString(R.string.myresults_kpi_subsection_title)
        else actualData.name)
        val data = actualData.data
        // For any other payload type, the title and description views keep whatever text they
        // already had.
        if (data is KpiInformation) {
            itemView.findViewById<TextView>(R.id.title).text = data.infoString
            setDescription(data)
        }
    }
}
