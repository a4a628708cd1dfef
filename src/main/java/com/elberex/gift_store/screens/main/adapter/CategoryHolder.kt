/*
 * Binds the catalogue header row for GiftsPresenter lists.
 */
package com.elberex.gift_store.screens.main.adapter

import android.view.View
import android.widget.TextView
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The catalogue's full-width header row (its item is null).
 */
class CategoryHolder(itemView: View, presenter: GiftsPresenter) : ScreenViewHolder<ProductDto, GiftsPresenter>(itemView, presenter) {

    override fun refreshState(product: ProductDto?) {
        // The item is ignored, null included, so the header always shows the fixed gifts string.
        itemView.findViewById<TextView>(R.id.category_name).text = string(R.string.giftstore_gifts_text)
    }
}
