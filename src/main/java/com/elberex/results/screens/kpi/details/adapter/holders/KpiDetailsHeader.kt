/*
 * Binds the header row by copying the preformatted points string of a KpiHeaderItem into the
 * header title view, with no further formatting.
 */
package com.elberex.results.screens.kpi.details.adapter.holders

import android.view.View
import android.widget.TextView
import com.elberex.results.R
import com.elberex.results.screens.kpi.details.KpiDetailsPresenter
import com.elberex.results.screens.kpi.details.adapter.KpiDetailsItem
import com.elberex.results.screens.kpi.details.adapter.KpiHeaderItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

internal class KpiDetailsHeader(view: View,
                                presenter: KpiDetailsPresenter
) : ScreenViewHolder<KpiDetailsItem, KpiDetailsPresenter>(view, presenter) {

  override fun refreshState(actualData: KpiDetailsItem?) {
    // The cast requires type-0 rows to be KpiHeaderItem instances.
    val kpiAction = actualData as KpiHeaderItem
    (itemView.findViewById(R.id.header_title) as TextView)
            .text = kpiAction.points
  }

}
