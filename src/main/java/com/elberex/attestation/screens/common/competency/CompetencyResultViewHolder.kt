/*
 * Fills a result row from a CompetencyResultItem, using the same progress value for the bar and
 * the percent label.
 */
package com.elberex.attestation.screens.common.competency

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.elberex.attestation.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class CompetencyResultViewHolder(view: View, presenter: Presenter<*, *, *, *>) : ScreenViewHolder<CompetencyResultItem, Presenter<*, *, *, *>>(view, presenter) {

    /**
     * The views are looked up on every refresh rather than cached in the holder.
     */
    override fun refreshState(actualData: CompetencyResultItem) {
        val title = itemView.findViewById<TextView>(R.id.title)
        title.text = actualData.title

        val bar = itemView.findViewById<ProgressBar>(R.id.progress)
        bar.progress = actualData.progress

        val percent = itemView.findViewById<TextView>(R.id.percent)
        // %% is a literal percent sign, so a progress of 75 shows as "75%".
        percent.text = String.format("%d%%", actualData.progress)
    }
}
