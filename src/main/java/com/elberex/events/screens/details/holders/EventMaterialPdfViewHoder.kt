/*
 * Renders one PDF material as a titled row and reports taps to the presenter.
 */
package com.elberex.events.screens.details.holders

import android.view.View
import android.widget.TextView

import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialPdfItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventMaterialPdfViewHoder(view: View, presenter: EventDetailsPresenter) :
    ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {
    init {
        // Looks up the bound item only when the tap happens, so this one listener set in init
        // serves every bind; only MaterialPdfItem taps reach onPdfClick.
        itemView.setOnClickListener {
            val data = getActualData()
            if (data is MaterialPdfItem) {
                presenter.onPdfClick(data.file)
            }
        }
    }

    override fun refreshState(actualData: Any) {
        if (actualData !is MaterialPdfItem) return
        val view = itemView.findViewById<TextView>(R.id.title)
        view.text = actualData.file.name
    }
}
