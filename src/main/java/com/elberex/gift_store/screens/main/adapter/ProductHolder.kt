/*
 * Binds one catalogue product tile and forwards taps to GiftsPresenter with the row's current
 * item.
 */
package com.elberex.gift_store.screens.main.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class ProductHolder(itemView: View, presenter: GiftsPresenter, private val timeHandler: TimeHandler)
    : ScreenViewHolder<ProductDto, GiftsPresenter>(itemView, presenter) {

    init {
        // actualData is read when tapped, not captured at construction.
        itemView.setOnClickListener { presenter.onProductClick(actualData) }
    }

    override fun refreshState(product: ProductDto) {
        // Selection is read from the presenter on each bind, so a row shows a changed selection
        // only after it is bound again.
        itemView.isSelected = presenter.isProductSelected(product.id)
        itemView.findViewById<ElberexImageView>(R.id.product_icon).setImage(product.image)
        itemView.findViewById<TextView>(R.id.product_name).text = product.name
        itemView.findViewById<TextView>(R.id.product_price).text = quantityString(R.plurals.common_point_number_text, product.price, product.price)
        itemView.findViewById<TextView>(R.id.product_availability).text =
                if (product.availableTill > 0) timeHandler.getFormattedDate(product.availableTill) else ""
    }
}
