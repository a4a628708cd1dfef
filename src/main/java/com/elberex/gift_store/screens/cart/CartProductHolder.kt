/*
 * Binds one cart row: image, name, an optional available-till line, price, amount and an error
 * line. Its plus, minus and delete buttons are routed to CartPresenter.
 */
package com.elberex.gift_store.screens.cart

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.android.screen.list.ScreenViewHolder

class CartProductHolder(
        private val timeHandler: ElberexTimeHandler,
        itemView: View,
        presenter: CartPresenter
) : ScreenViewHolder<ProductDto, CartPresenter>(itemView, presenter) {

    init {
        // Listeners are set once and read actualData when clicked instead of capturing a product
        // here.
        itemView.findViewById<View>(R.id.product_plus).setOnClickListener { presenter.onPlusClick(actualData) }
        itemView.findViewById<View>(R.id.product_minus).setOnClickListener { presenter.onMinusClick(actualData) }
        itemView.findViewById<View>(R.id.product_delete).setOnClickListener { presenter.onDeleteClick(actualData) }
    }

    override fun refreshState(product: ProductDto) {
        itemView.findViewById<ElberexImageView>(R.id.product_icon).setImage(product.image)
        itemView.findViewById<TextView>(R.id.product_name).text = product.name
        // An availableTill of 0 or less leaves the line empty; otherwise the formatted date
        // follows the label after a space.
        itemView.findViewById<TextView>(R.id.product_availability).text =
                if (product.availableTill > 0) string(R.string.giftstore_available_till_text) + " " + timeHandler.getFormattedDate(product.availableTill)
                else ""
        itemView.findViewById<TextView>(R.id.product_price).text = quantityString(R.plurals.common_point_number_text, product.price, product.price)
        itemView.findViewById<TextView>(R.id.product_amount).text = string(R.string.giftstore_1_item_text, product.amount)
        // Unavailability wins: isAvailable 0 shows the not-available text even when
        // enoughErrorShowed is true; 0 here means no error.
        val error = when {
            product.isAvailable == 0 -> R.string.giftstore_not_available_text
            product.enoughErrorShowed -> R.string.giftstore_not_enough_text
            else -> 0
        }
        itemView.findViewById<View>(R.id.product_cart_error).visibility = if (error == 0) View.GONE else View.VISIBLE
        // The text is set only when the error line is shown, so a hidden line keeps whatever text
        // it had.
        if (error != 0) itemView.findViewById<TextView>(R.id.product_cart_error_text).setText(error)
    }
}
