/*
 * Binds an action row. It fills the title, a signed point count, the unit and a line that joins
 * the time with an optional description. A click sends the currently bound item to the presenter.
 * The holder gets its time formatter from the application assembly when the holder is constructed.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiActionItem
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

internal class KpiDetailsActionHolder(view: View,
                                      presenter: KpiDetailsPresenter
) : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {


  /**
   * Resolved once per holder and reused on every refreshState.
   */
  private val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

  init {
    itemView.setOnClickListener {
      // Casts on each click, so only KpiActionItem rows may be bound to this holder.
      presenter.onKpiActionItemClick(actualData as KpiActionItem)
    }
  }

  override fun refreshState(actualData: KpiDetailsItem?) {
    val kpiAction = actualData as KpiActionItem
    (itemView.findViewById(R.id.kpi_action_title) as TextView)
            .text = kpiAction.title


    // Only positive values get an explicit sign, so 5 shows "+5", while 0 shows "0" and -3 shows
    // "-3".
    val pointText = String.format(Locale.getDefault(), if (kpiAction.points > 0) "%+d" else "%d", kpiAction.points)
    (itemView.findViewById(R.id.kpi_action_points) as TextView)
            .text = pointText
    (itemView.findViewById(R.id.kpi_action_points_unit) as TextView)
            .text = kpiAction.unit

    val time = timeHandler.getTime(itemView.context, kpiAction.update)
    // The result is "<time>, <description>", and it falls back to the time alone when the
    // description is null or empty.
    val description = time +
            (if (kpiAction.description.isNullOrEmpty()) "" else ", ${kpiAction.description}")
    (itemView.findViewById(R.id.kpi_action_description) as TextView)
            .text = description
  }

}
