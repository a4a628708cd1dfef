/*
 * Hosts a nested horizontal RecyclerView of PDF materials inside a details row. init wires a
 * layout manager and a single adapter once, and each refreshState passes the bound MaterialsItem's
 * list to that adapter.
 */
package com.elberex.events.screens.details.holders

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.elberex.events.R
import com.elberex.events.screens.details.EventDetailsPresenter
import com.elberex.events.screens.details.MaterialsItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventMaterialsViewHolder(view: View, presenter: EventDetailsPresenter) :
    ScreenViewHolder<Any, EventDetailsPresenter>(view, presenter) {
    /**
     * Created once per holder and reused across binds; its setItems replaces the previous
     * contents.
     */
    private val adapter: EventMaterialsAdapter = EventMaterialsAdapter(presenter)

    init {
        val list = itemView.findViewById<RecyclerView>(R.id.list)
        list.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
    }

    override fun refreshState(actualData: Any?) {
        if (actualData !is MaterialsItem) return
        adapter.setItems(actualData.items)
    }
}
