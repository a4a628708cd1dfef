/*
 * Backs the horizontal materials list. setItems replaces the held rows and triggers a full redraw,
 * getItemViewType maps each row to a type code, and onCreateViewHolder inflates a PDF row holder
 * for that code. The presenter passed in is handed to each holder so that taps reach it.
 */
package com.elberex.events.screens.details.holders

import android.view.ViewGroup

import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialPdfItem
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventMaterialsAdapter(presenter: EventDetailsPresenter) :
    ListAdapter<EventDetailsPresenter, Any, ScreenViewHolder<Any, EventDetailsPresenter>>(presenter) {

    /**
     * An owned copy of the rows; setItems clears and refills it instead of keeping the caller's
     * list.
     */
    private val items = mutableListOf<Any>()

    override fun onCreateViewHolder(
        parent: ViewGroup?,
        type: Int,
        presenter: EventDetailsPresenter
    ): ScreenViewHolder<Any, EventDetailsPresenter>? {
        return when (type) {
            TYPE_PDF -> {
                val view = inflateView(parent, R.layout.item_event_material_pdf)
                EventMaterialPdfViewHoder(view, presenter)
            }
            else -> null
        }
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemCount() = items.size

    /**
     * Any row that is not a PDF maps to 0, which onCreateViewHolder answers with null.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MaterialPdfItem -> TYPE_PDF
            else -> 0
        }
    }

    fun setItems(items: List<MaterialPdfItem>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    companion object {
        const val TYPE_PDF = 1
        const val TYPE_VIDEO = 2
    }
}
