/*
 * Shows the header row of the order details list. The bound item is ignored, so the label is
 * always the gifts text from resources.
 */
package com.elberex.gift_store.screens.order_details.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.screens.order_details.OrderDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrderCategoryViewHolder(itemView: View, presenter: OrderDetailsPresenter) :
        ScreenViewHolder<Any, OrderDetailsPresenter>(itemView, presenter) {

    override fun refreshState(actualData: Any) {
        itemView.findViewById<TextView>(R.id.category_name).text = string(R.string.giftstore_gifts_text)
    }
}
