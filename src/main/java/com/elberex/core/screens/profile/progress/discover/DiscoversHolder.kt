/*
 * This holder shows the discover widget group as spaced horizontal cards built from DiscoverData.
 * A title tap reports the "discover" key to the presenter with no id and no pair. On devices below
 * API 17, each bind also schedules one extra full refresh of the adapter.
 */
package com.elberex.core.screens.profile.progress.discover

import android.os.Build
import android.support.v7.widget.RecyclerView
import android.view.View
import com.elberex.core.R
import com.elberex.core.dimen
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.screens.profile.progress.discover.adapter.DashboardDiscoverAdapter
import com.elberex.core.view.decorators.SpaceItemDecoration
import com.elberex.core.view.results_widget.DiscoverData
import com.elberex.core.view.results_widget.Widget

class DiscoversHolder(
        view: View,
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : WidgetGroupHolder<DashboardDiscoverAdapter, DiscoverData>(view, presenter) {

    init {
        // The decoration is added in init, which runs once per holder, so repeated binds do not
        // stack the spacing.
        itemView.findViewById<RecyclerView>(R.id.list).addItemDecoration(SpaceItemDecoration(dimen(R.dimen.discover_card_space)))
    }

    override fun onWidgetClick() {
        presenter.onWidgetClick("discover", null, null)
    }

    override fun setItems(items: DiscoverData) {
        // Assigning the items makes the adapter call notifyDataSetChanged.
        adapter.items = items.discovers
    }

    override fun createAdapter(): DashboardDiscoverAdapter {
        return DashboardDiscoverAdapter(presenter)
    }

    override fun refreshState(actualData: Widget) {
        super.refreshState(actualData)
        // Below API 17 the adapter is notified again shortly after binding
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The callback runs on the UI thread 100 ms later. Each bind posts its own callback,
            // so quick rebinds queue several refreshes.
            itemView.postDelayed({
                adapter.notifyDataSetChanged()
            }, 100)
        }
    }

}
