/*
 * Shows an event's details as a list of mixed item objects. getItemViewType maps each item's class
 * to a TYPE_ constant. onCreateViewHolder maps that constant to a holder with its layout, and
 * every holder shares the presenter. Items are replaced all at once through setItems.
 */
package com.elberex.events.screens.details

import android.view.ViewGroup
import com.elberex.events.R
import com.elberex.events.screens.details.holders.EventDescriptionViewHolder
import com.elberex.events.screens.details.holders.EventMaterialsViewHolder
import com.elberex.events.screens.details.holders.EventStatusViewHolder
import com.elberex.events.screens.details.holders.EventTimetableViewHolder
import com.elberex.events.screens.details.holders.EventTitleViewHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventDetailsAdapter(presenter: EventDetailsPresenter) :
        ListAdapter<EventDetailsPresenter,
                Any,
                ScreenViewHolder<in Any, EventDetailsPresenter>>
        (presenter) {

    /**
     * Items are kept as Any, and their order here is the order of the rows.
     */
    private var list: MutableList<Any> = mutableListOf()

    /**
     * Types outside 1..5 return null; an item of unknown class gets -1 from getItemViewType and
     * lands in this else branch.
     */
    override fun onCreateViewHolder(parent: ViewGroup?,
                                    type: Int,
                                    presenter: EventDetailsPresenter) = when (type) {
        TYPE_TITLE -> EventTitleViewHolder(inflateView(parent, R.layout.item_event_details_title),
                presenter)
        TYPE_STATUS -> EventStatusViewHolder(inflateView(parent, R.layout.item_event_details_status),
                presenter)
        TYPE_DESCRIPTION -> EventDescriptionViewHolder(inflateView(parent,
                R.layout.item_event_details_description), presenter)
        TYPE_MATERIALS -> EventMaterialsViewHolder(
                inflateView(parent, R.layout.item_event_details_materials),
                presenter)
        TYPE_TIMETABLE -> EventTimetableViewHolder(
                inflateView(parent, R.layout.item_event_details_timetable),
                presenter)
        else -> null
    }

    /**
     * For example, a StatusItem yields 2 (TYPE_STATUS), and that builds an EventStatusViewHolder
     * from item_event_details_status.
     */
    override fun getItemViewType(position: Int): Int {
        val obj = getItem(position)
        return when (obj) {
            is TitleItem -> TYPE_TITLE
            is StatusItem -> TYPE_STATUS
            is DescriptionItem -> TYPE_DESCRIPTION
            is MaterialsItem -> TYPE_MATERIALS
            is TimetableItem -> TYPE_TIMETABLE
            else -> -1
        }
    }

    /**
     * A position outside 0 until list.size throws IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Any {
        return list[position]
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Clearing before addAll leaves the adapter's own list independent of the caller's list, and
     * notifyDataSetChanged then redraws every row.
     */
    fun setItems(items: List<Any>) {
        list.clear()
        list.addAll(items)
        notifyDataSetChanged()
    }

    companion object {
        /**
         * These values must match both when blocks, so a new item type needs a branch in each.
         */
        const val TYPE_TITLE = 1
        const val TYPE_STATUS = 2
        const val TYPE_DESCRIPTION = 3
        const val TYPE_MATERIALS = 4
        const val TYPE_TIMETABLE = 5

    }
}
