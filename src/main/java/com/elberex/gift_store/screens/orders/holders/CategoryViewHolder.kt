/*
 * Binds the header row of the orders list, which shows the total number of orders as a
 * plural-aware label.
 */
package com.elberex.gift_store.screens.orders.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.MetaDto
import com.elberex.gift_store.screens.orders.OrdersPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CategoryViewHolder(itemView: View, presenter: OrdersPresenter) :
        ScreenViewHolder<Any, OrdersPresenter>(itemView, presenter) {

    override fun refreshState(actualData: Any) {
        // The cast throws ClassCastException if the adapter binds anything other than a MetaDto to
        // this holder.
        val data: MetaDto = actualData as MetaDto
        // totalCount is passed twice: once to choose the plural form and once as the number shown,
        // so a count of 3 gets the form for 3 with "3" in it.
        itemView.findViewById<TextView>(R.id.category_name)
                .text = quantityString(this, R.plurals.giftstore_order_plural_text,
                data.totalCount,
                data.totalCount)
    }
}
