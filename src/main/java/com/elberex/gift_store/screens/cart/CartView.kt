/*
 * Shows the cart list with swipe enabled and a total line that is recomputed on each setProducts.
 * The order button is wired to CartPresenter.onOrderClick. Per-product errors go to the adapter by
 * product id, and other errors become a notification.
 */
package com.elberex.gift_store.screens.cart

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.android.screen.list.AndroidListView
import java.io.IOException
import javax.inject.Inject

class CartView @Inject constructor(
        private val timeHandler: ElberexTimeHandler
) : AndroidListView<CartPresenter, CartAdapter>() {

    override fun getLayoutId() = R.layout.screen_cart

    override fun getEmptyViewLayoutId() = R.layout.cart_empty

    override fun getTitle(): String = context.getString(R.string.giftstore_cart_title)

    override fun isSwipeEnabled() = true

    override fun createAdapter() = CartAdapter(timeHandler, presenter)

    override fun bindView(rootLayout: View) {
        super.bindView(rootLayout)
        rootLayout.findViewById<View>(R.id.order_create).setOnClickListener { presenter.onOrderClick() }
    }

    fun setProducts(products: List<ProductDto>) {
        adapter.set(products)
        // The total is the sum of price times amount, e.g. 2 items at 150 plus 1 at 300 gives 600
        // points.
        root.findViewById<TextView>(R.id.total_price).text =
                context.quantityString(R.plurals.common_point_number_text, products.sumBy { it.price * it.amount }, products.sumBy { it.price * it.amount })
        // The order bar is hidden for an empty list, so the order button cannot be tapped then.
        root.findViewById<View>(R.id.order_layout).visibility = if (products.isEmpty()) View.GONE else View.VISIBLE
    }

    fun updateProduct(id: Int, code: Int) {
        adapter.update(id, code)
    }

    fun showOrderCreated() {
        Notifier.notify(root, R.string.giftstore_order_created_text, Notifier.Length.LONG)
    }

    fun handleError(error: Throwable) {
        // Only ProductException and IOException produce a message; any other error type shows
        // nothing here.
        when (error) {
            is ProductException -> Notifier.notify(root, error.errorBean.message, Notifier.Length.LONG)
            is IOException -> Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
        }
    }
}
