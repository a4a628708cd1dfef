/*
 * Backs an order-details list whose first row is a header and whose other rows are products. set()
 * rebuilds the backing list with a placeholder in front, getItem and getItemCount read that list,
 * and onCreateViewHolder picks a holder from the type getItemViewType reports.
 */
package com.elberex.gift_store.screens.order_details

import android.view.ViewGroup
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.order_details.holders.OrderCategoryViewHolder
import com.elberex.gift_store.screens.order_details.holders.OrderDetailsViewHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrderDetailsAdapter(
        val presenter: OrderDetailsPresenter,
        val timeHandler: ElberexTimeHandler
) : ListAdapter<OrderDetailsPresenter, Any, ScreenViewHolder<Any, OrderDetailsPresenter>>(presenter) {

    /**
     * Typed Any because index 0 holds a bare placeholder object and every later index holds a
     * ProductDto.
     */
    private val data = ArrayList<Any>()

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: OrderDetailsPresenter): ScreenViewHolder<Any, OrderDetailsPresenter> {
        // Only type 0 gets the category holder. The view type equals the position, so any position
        // from 1 up, such as position 3 giving type 3, gets a product holder.
        return if (type == 0) {
            OrderCategoryViewHolder(inflateView(parent, R.layout.item_category_holder), presenter) as ScreenViewHolder<Any, OrderDetailsPresenter>
        } else {
            OrderDetailsViewHolder(inflateView(parent, R.layout.item_cart_product), presenter, timeHandler) as ScreenViewHolder<Any, OrderDetailsPresenter>
        }
    }

    // Position 0 is the header row; every other position is a product row
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun set(data: List<ProductDto>) {
        this.data.clear()
        // Placeholder item for the header row
        this.data.add(Any())
        this.data.addAll(data)
        // A full refresh matches the wholesale replacement of the list; three products give an
        // item count of 4.
        notifyDataSetChanged()
    }
}
