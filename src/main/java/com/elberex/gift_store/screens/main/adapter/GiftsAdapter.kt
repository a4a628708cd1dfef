/*
 * Backs the gifts grid with a list whose first entry is a null header row followed by products.
 * The view type is picked by checking each entry for a product. setData replaces the whole list
 * and addData appends a further page.
 */
package com.elberex.gift_store.screens.main.adapter

import android.view.ViewGroup
import com.elberex.core.services.time.TimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class GiftsAdapter(presenter: GiftsPresenter, private val timeHandler: TimeHandler)
    : ListAdapter<GiftsPresenter, ProductDto, ScreenViewHolder<ProductDto, GiftsPresenter>>(presenter) {

    companion object {
        /**
         * Any entry that is not a product, meaning the null header, maps to typeHeader and is
         * drawn by CategoryHolder.
         */
        const val typeHeader = 1
        const val typeItem = 2
    }

    private val data = mutableListOf<ProductDto?>()

    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int, presenter: GiftsPresenter): ScreenViewHolder<ProductDto, GiftsPresenter> {
        return when (type) {
            typeItem -> ProductHolder(inflateView(viewGroup, R.layout.item_gift_holder), presenter, timeHandler)
            else -> CategoryHolder(inflateView(viewGroup, R.layout.item_category_holder), presenter)
        }
    }

    override fun getItem(i: Int) = data[i]

    /**
     * The null header fails the ProductDto check, so only position 0 gets typeHeader.
     */
    override fun getItemViewType(position: Int) = when(getItem(position)) {
        is ProductDto -> typeItem
        else -> typeHeader
    }

    override fun getItemCount() = data.size

    fun setData(data: List<ProductDto>) {
        this.data.clear()
        // null entry at position 0 stands for the header row
        this.data.add(0, null)
        this.data.addAll(data)
        // The whole list is rebound because every row may have changed.
        this.notifyDataSetChanged()
    }

    fun addData(data: List<ProductDto>) {
        val size = this.data.size
        // With a header and ten products, size is 11, so new products are inserted at 11, after
        // the existing rows.
        this.data.addAll(Math.max(1, size), data)
        this.notifyDataSetChanged()
    }
}
