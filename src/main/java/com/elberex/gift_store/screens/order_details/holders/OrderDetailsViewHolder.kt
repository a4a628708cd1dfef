/*
 * Binds one ordered product into a reused product row, showing its image, name, price in points,
 * amount and an optional availability date. The cart editing controls in the shared layout are
 * hidden once, when the holder is created. refreshState fills in everything else on each bind.
 */
package com.elberex.gift_store.screens.order_details.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.order_details.OrderDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

class OrderDetailsViewHolder(
        itemView: View,
        presenter: OrderDetailsPresenter,
        val timeHandler: ElberexTimeHandler
) : ScreenViewHolder<Any, OrderDetailsPresenter>(itemView, presenter) {

    init {
        // Order items are read-only: cart controls are hidden
        itemView.findViewById<ImageView>(R.id.product_plus).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.product_minus).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.product_delete).visibility = View.INVISIBLE
        // GONE, unlike INVISIBLE for the buttons above, also frees the space the error frame takes
        // in the layout.
        itemView.findViewById<FrameLayout>(R.id.product_cart_error).visibility = View.GONE
    }


    override fun refreshState(actualData: Any) {
        // The cast fails with ClassCastException for any item that is not a ProductDto.
        val product = actualData as ProductDto
        itemView.findViewById<ElberexImageView>(R.id.product_icon).setImage(product.image)
        itemView.findViewById<TextView>(R.id.product_name).text = product.name
        // A zero or negative date shows no limit. The text is still cleared in that case, because
        // holders are reused and could keep an earlier product's date.
        if (product.availableTill > 0)
            itemView.findViewById<TextView>(R.id.product_availability).text = String.format(
                    Locale.getDefault(), "%s %s", string(R.string.giftstore_available_till_text),
                    timeHandler.getFormattedDate(product.availableTill)
            )
        else
            itemView.findViewById<TextView>(R.id.product_availability).text = ""

        // The price selects the plural form and is also the number formatted into it.
        itemView.findViewById<TextView>(R.id.product_price).text = quantityString(R.plurals.common_point_number_text, product.price, product.price)
        itemView.findViewById<TextView>(R.id.product_amount).text = string(R.string.giftstore_1_item_text, product.amount)
    }
}
