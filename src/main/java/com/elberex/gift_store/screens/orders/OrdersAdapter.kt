/*
 * Feeds the orders list, with the response's meta header at position 0 and orders at every later
 * position. set replaces everything and redraws the whole list. add appends a further page of
 * orders without adding a new header.
 */
package com.elberex.gift_store.screens.orders

import android.view.ViewGroup
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.gift_store.screens.orders.holders.CategoryViewHolder
import com.elberex.gift_store.screens.orders.holders.OrdersViewHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrdersAdapter (presenter: OrdersPresenter, private val timeHandler: ElberexTimeHandler) : ListAdapter<OrdersPresenter, Any, ScreenViewHolder<Any, OrdersPresenter>>(presenter) {

    private val data = ArrayList<Any>()

    /**
     * Only view type 0, which is position 0, gets the category header; every other type gets an
     * order row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: OrdersPresenter): ScreenViewHolder<Any, OrdersPresenter> =
            if (viewType == 0) CategoryViewHolder(inflateView(parent, R.layout.item_category_holder), presenter)
            else OrdersViewHolder(inflateView(parent, R.layout.item_order), presenter, timeHandler)

    override fun getItem(position: Int): Any = data[position]

    override fun getItemCount(): Int = data.size

    // Position 0 holds the header (meta), all other positions are orders
    override fun getItemViewType(position: Int): Int = position

    fun set(data: OrdersResponse) {
        this.data.clear()
        this.data.add(data.meta)
        this.data.addAll(data.orders)
        notifyDataSetChanged()
    }

    fun add(data: OrdersResponse) {
        // The size before appending is where the insert starts, e.g. 11 rows plus 10 new orders
        // notifies positions 11 to 20.
        val pos = this.data.size
        this.data.addAll(data.orders)
        notifyItemRangeInserted(pos, data.orders.size)
    }
}
