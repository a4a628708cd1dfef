/*
 * A base view holder for a profile widget row shows a clickable title above a horizontal list, and
 * subclasses supply that list's adapter and items. The init block runs once per holder: it sends
 * title clicks to onWidgetClick and configures the list. Each bind runs refreshState, which passes
 * the widget's data to setItems as D, sets the title from the widget name and sizes the list's
 * view cache. The adapter is built lazily on first access, which happens in setItems or, at the
 * latest, when refreshState reads the item count.
 */
package com.elberex.core.screens.profile.progress

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.StartSnapHelper
import com.elberex.core.view.results_widget.Widget
import com.elberex.core.view.results_widget.WidgetData
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

abstract class WidgetGroupHolder<A : ListAdapter<*, *, *>, D : WidgetData>(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ScreenViewHolder<Widget, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {

    init {
        itemView.findViewById<TextView>(R.id.title).setOnClickListener {
            onWidgetClick()
        }
        itemView.findViewById<RecyclerView>(R.id.list).apply {
            StartSnapHelper().attachToRecyclerView(this)
            // The inner horizontal list takes no part in nested scrolling with its scrolling
            // parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    // Creates the adapter only when the list has none yet and installs it on the list
    protected val adapter: A by lazy {
        var adapter: A? = null
        if (itemView.findViewById<RecyclerView>(R.id.list).adapter == null) {
            adapter = createAdapter()
        }
        itemView.findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter as A
    }

    override fun refreshState(actualData: Widget) {
        setItems(actualData.data as D)
        itemView.findViewById<TextView>(R.id.title).text = actualData.name
        // When the cache holds as many views as there are items, scrolling back reuses views that
        // are already bound. For example, 5 items give a cache of 5.
        itemView.findViewById<RecyclerView>(R.id.list).setItemViewCacheSize(adapter.itemCount)
    }

    /**
     * This is called only from the lazy adapter initializer, so it runs at most once per holder.
     */
    abstract fun createAdapter(): A

    /**
     * This receives the widget's data after an unchecked cast to D.
     */
    abstract fun setItems(items: D)

    /**
     * This is invoked when the title is tapped.
     */
    abstract fun onWidgetClick()

}
