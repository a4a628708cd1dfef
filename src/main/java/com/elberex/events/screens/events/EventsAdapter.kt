/*
 * Feeds a list that mixes date separators and EventDto items, all held in one untyped mutable
 * list, and tells StickHeaderItemDecoration which rows are sticky headers. Each row's view type
 * comes from the class of its element, and onCreateViewHolder picks the layout and holder from
 * that type. Updates either swap in a whole new list or find an event by its id and refresh only
 * that row.
 */
package com.elberex.events.screens.events

import android.view.ViewGroup
import com.elberex.core.services.events.EventDto
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.events.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class EventsAdapter<P>(
        presenter: P
) : ListAdapter<P, Any, ScreenViewHolder<Any, P>>(presenter), StickHeaderItemDecoration.StickyHeaderInterface
        where P : ListPresenter<*, *, *, *>, P: EventsClickListener {
    // The range includes itemPosition itself, so a separator is its own header. For example, items
    // [event, separator, event] give -1 for position 0 and 1 for both positions 1 and 2.
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        // Walk back to the nearest date separator above the item
        (itemPosition downTo 0).forEach {
            if (getItemViewType(it) == TYPE_DATE) {
                return it
            }
        }
        return -1
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return events[itemPosition] is Separator
    }

    // Assigning this property replaces the list reference. setItems instead copies into the
    // current list, so code still holding the old reference sees the change.
    var events: MutableList<Any> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setItems(list: List<Any>) {
        events.clear()
        events.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Any {
        return events[position]
    }

    override fun getItemCount() = events.size

    override fun onCreateViewHolder(parent: ViewGroup?, type: Int, presenter: P): ScreenViewHolder<Any, P> {
        val holder = when (type) {
            TYPE_DATE -> {
                val view = inflateView(parent, R.layout.item_date)

                SeparatorHolder(view, presenter) as ScreenViewHolder<Any, P>
            }
            TYPE_EVENT -> {
                val view = inflateView(parent, R.layout.item_event)
                EventHolder(view, presenter)
            }
            else -> {
                val view = inflateView(parent, R.layout.item_event)
                EventHolder(view, presenter)
            }
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            events[position] is Separator -> TYPE_DATE
            else -> TYPE_EVENT
        }
    }

    companion object {
        const val TYPE_DATE = 1
        const val TYPE_EVENT = 2
    }

    // position must be inside events. The element there is overwritten whatever it held, separator
    // or event.
    fun replace(position: Int, event: EventDto) {
        this.events[position] = event
        notifyItemChanged(position)
    }

    // Only the first EventDto with this id is redrawn. An id that is not present does nothing.
    fun notifyItemChangedById(id: Int) {
        events.withIndex()
                .firstOrNull { it.value is EventDto && (it.value as EventDto).id == id }
                ?.let {
                    notifyItemChanged(it.index)
                }
    }

    // Callers need not know the position. The first event with a matching id is swapped for the
    // new copy and redrawn. With no match the list is left unchanged.
    fun update(event: EventDto) {
        events.withIndex()
                .firstOrNull { it.value is EventDto && (it.value as EventDto).id == event.id }
                ?.let {
                    replace(it.index, event)
                }
    }
}
