/*
 * Binds a date separator row. It passes the item's date through the shared time handler into a
 * relative, day-qualified label, then capitalizes that label before showing it. The adapter sends
 * every type other than 0 and 2 here, so those rows must be KpiDateItem.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.StringUtils
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiDateItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class KpiDetailsDateHolder(view: View,
                                    presenter: KpiDetailsPresenter
) : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {

  private val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

  override fun refreshState(actualData: KpiDetailsItem) {
    // A row that is not a KpiDateItem fails this cast.
    val kpiAction = actualData as KpiDateItem
    (itemView.findViewById(R.id.kpi_details_date) as TextView)
            .text = StringUtils.capitalize(timeHandler.getRelativeDateWithDay(itemView.context, kpiAction.date))
  }
}
