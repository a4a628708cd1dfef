/*
 * This adapter backs the discover list with an array of Discover. It reports the array's size as
 * the item count and returns items by position. It inflates item_dashboard_discover for each new
 * holder and passes along the shared presenter.
 */
package com.elberex.core.screens.profile.progress.discover.adapter

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.results_widget.Discover
import com.elberex.screens.android.screen.list.ListAdapter

class DashboardDiscoverAdapter(
        presenter: BaseProfileMainPresenter<*, *, *, *, *>
) : ListAdapter<BaseProfileMainPresenter<*, *, *, *, *>, Discover, DashboardDiscoverHolder>(presenter) {

    /**
     * The array starts empty, so the count is 0 until items are set. Each assignment replaces the
     * whole array and rebinds every row.
     */
    var items = emptyArray<Discover>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            type: Int,
            presenter: BaseProfileMainPresenter<*, *, *, *, *>
    ): DashboardDiscoverHolder {
        return DashboardDiscoverHolder(inflateView(parent, R.layout.item_dashboard_discover), presenter)
    }

    override fun getItem(position: Int): Discover {
        // The position must be in 0 until items.size, or array access throws.
        return items[position]
    }
}
