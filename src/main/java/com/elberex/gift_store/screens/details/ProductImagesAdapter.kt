/*
 * Keeps its own list of images, replaced whole by setItems, and binds each entry to an item view
 * that is itself an ElberexImageView.
 */
package com.elberex.gift_store.screens.details

import android.view.View
import android.view.ViewGroup
import com.elberex.core.data.api.Image
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * The product's pictures, one a page.
 */
class ProductImagesAdapter(presenter: ProductDetailsPresenter)
    : ListAdapter<ProductDetailsPresenter, Image, ProductImagesAdapter.ImageHolder>(presenter) {

    private val items = mutableListOf<Image>()

    fun setItems(images: List<Image>) {
        // Clearing before adding makes each call a full replacement, and the caller's list is
        // copied into items, not kept.
        items.clear()
        items.addAll(images)
        // A full refresh, since any position may have changed.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int) = items[position]

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: ProductDetailsPresenter) =
            ImageHolder(inflateView(parent, R.layout.item_product_image), presenter)

    class ImageHolder(itemView: View, presenter: ProductDetailsPresenter) : ScreenViewHolder<Image, ProductDetailsPresenter>(itemView, presenter) {
        // The root of item_product_image must be an ElberexImageView, or the cast below throws
        // ClassCastException.
        override fun refreshState(image: Image) {
            (itemView as ElberexImageView).setImage(image)
        }
    }
}
