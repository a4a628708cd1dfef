/*
 * Binds one order row, showing a coloured status marker and label, a changed indicator, the order
 * number with its creation date, and the total in points. Tapping the row passes the bound order
 * to the presenter's onOrderDetails.
 */
package com.elberex.gift_store.screens.orders.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersDto
import com.elberex.gift_store.screens.orders.OrdersPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrdersViewHolder(itemView: View, presenter: OrdersPresenter,
                       private val timeHandler: ElberexTimeHandler) :
        ScreenViewHolder<Any, OrdersPresenter>(itemView, presenter) {

    init {
        // actualData is read when the click happens, not when the listener is set up in init.
        itemView.setOnClickListener {
            presenter.onOrderDetails(actualData as OrdersDto)
        }
    }

    override fun refreshState(actualData: Any) {

        val data: OrdersDto = actualData as OrdersDto

        // Status 0 means new, 1 in progress, 2 done and 3 canceled, and done and canceled share
        // the cancel colour. For any other value both views keep whatever an earlier binding set.
        if (data.status == 0) {
            itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_new)
            itemView.findViewById<TextView>(R.id.status_text)
                    .text = string(this, R.string.giftstore_new_status_text)
        } else if (data.status == 1) {
            itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_in_progress)
            itemView.findViewById<TextView>(R.id.status_text)
                    .text = string(this, R.string.giftstore_in_process_status_text)
        } else if (data.status == 2) {
            itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_cancel)
            itemView.findViewById<TextView>(R.id.status_text)
                    .text = string(this, R.string.giftstore_done_status_text)
        } else if (data.status == 3) {
            itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_cancel)
            itemView.findViewById<TextView>(R.id.status_text)
                    .text = string(this, R.string.giftstore_canceled_status_text)
        }

        // GONE rather than INVISIBLE, so the indicator takes no space when isChanged() is false.
        itemView.findViewById<View>(R.id.order_count).visibility =
                if (data.isChanged()) View.VISIBLE else View.GONE

        // createdAt is converted with toLong before formatting, and the id and the formatted date
        // fill the string's two arguments.
        itemView.findViewById<TextView>(R.id.order_text).text = string(
                this, R.string.giftstore_order_n_dated_n_text, data.id,
                timeHandler.getFormattedDate(data.createdAt.toLong()))

        // As in the header row, totalPrice both chooses the plural form and is the number shown.
        itemView.findViewById<TextView>(R.id.user_points).text =
                quantityString(this, R.plurals.common_point_number_text, data.totalPrice,
                        data.totalPrice)
    }
}
