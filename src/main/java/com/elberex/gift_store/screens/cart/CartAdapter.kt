/*
 * Backs the cart list with its own product list and builds CartProductHolder rows that share the
 * time handler and the presenter. Calling set replaces the whole list, but first copies the stock
 * flags from old items with matching ids, so that state survives a reload. Calling update or
 * remove changes single rows and notifies only those positions.
 */
package com.elberex.gift_store.screens.cart

import android.view.ViewGroup
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.android.screen.list.ListAdapter

class CartAdapter(
    private val timeHandler: ElberexTimeHandler,
    presenter: CartPresenter
) : ListAdapter<CartPresenter, ProductDto, CartProductHolder>(presenter) {

    private val data: MutableList<ProductDto> = mutableListOf()

    override fun getItemCount(): Int = data.size

    override fun getItem(position: Int): ProductDto = data[position]

    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: CartPresenter
    ) = CartProductHolder(timeHandler, inflateView(parent, R.layout.item_cart_product), presenter)

    fun set(list: List<ProductDto>) {
        // Must run before data.clear(), because it reads the old items.
        userChanges(list)
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Changes every item with a matching id: code 7002 sets enoughErrorShowed and code 7001 sets
     * isAvailable to 0. Any other code only redraws the row.
     */
    fun update(id: Int, code: Int) {
        data.forEachIndexed { index, dto ->
            if (dto.id == id) {
                if (code == 7002) {
                    dto.enoughErrorShowed = true
                }
                if (code == 7001) {
                    dto.isAvailable = 0
                }
                notifyItemChanged(index)
            }
        }
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyItemRemoved(position)
    }

    // Carries the stock flags over from current items with the same id.
    private fun userChanges(list: List<ProductDto>) {
        list.forEach { dto ->
            data.forEach { preDto ->
                if (dto.id == preDto.id) {
                    dto.enoughProducts = preDto.enoughProducts
                    dto.enoughErrorShowed = preDto.enoughErrorShowed
                }
            }
        }
    }

}
