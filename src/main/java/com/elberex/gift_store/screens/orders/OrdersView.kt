/*
 * Shows the orders list screen, loading further pages as the user scrolls down, and has a floating
 * button for contacting support. The scroll listener holds this view as its PaginationListener.
 * onRequestItem sets the shared paginationLoading flag and passes the page number to the
 * presenter. setItems, addItems and showNetworkErrorMessage each clear that flag again.
 * setPaginationMeta stores the pagination meta on the listener, and showSupportFab and
 * hideSupportFab switch the button between visible and gone.
 */
package com.elberex.gift_store.screens.orders

import android.support.design.widget.FloatingActionButton
import android.view.View
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.core.view.pagination.PaginationDownScrollListener
import com.elberex.core.view.pagination.PaginationListener
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

class OrdersView @Inject constructor(
        private var timeHandler: ElberexTimeHandler
) : AndroidListView<OrdersPresenter, OrdersAdapter>(),
        PaginationListener {

    /**
     * Created with this view as its PaginationListener, but it only takes effect once bindView
     * adds it to the RecyclerView.
     */
    private val paginationDownScrollListener = PaginationDownScrollListener(this)

    private var paginationLoading: Boolean = false

    override fun isLoading() = paginationLoading

    /**
     * The flag stays true until setItems, addItems or the network error clears it, so isLoading
     * keeps the scroll listener from asking for the same page again.
     */
    override fun onRequestItem(index: Int, page: Int) {
        paginationLoading = true
        presenter.onRequestItems(page)
    }

    override fun getLayoutId(): Int = R.layout.screen_orders

    override fun useFixedSize(): Boolean = true

    override fun getTitle(): String = context.getString(R.string.giftstore_orders_text)

    override fun bindView(view: View) {
        super.bindView(view)
        // The same button is looked up again from root in showSupportFab and hideSupportFab rather
        // than kept in a field.
        view.findViewById<FloatingActionButton>(R.id.send_us).setOnClickListener {
            presenter.onSendUsClick()
        }
        // Only the first group gets the shadow decoration
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context) { _, position: Int -> position == 0 })
        recyclerView.addOnScrollListener(paginationDownScrollListener)
    }

    override fun createAdapter(): OrdersAdapter = OrdersAdapter(presenter, timeHandler)

    fun showNetworkErrorMessage() {
        // Clearing the flag before notifying makes isLoading false again, so a later scroll can
        // request the failed page once more.
        paginationLoading = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text,
                Notifier.Length.LONG)
    }

    fun setItems(data: OrdersResponse) {
        adapter.set(data)
        paginationLoading = false
    }

    fun addItems(data: OrdersResponse) {
        adapter.add(data)
        paginationLoading = false
    }

    fun showSupportFab() {
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.VISIBLE
    }

    fun hideSupportFab() {
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.GONE
    }

    fun setPaginationMeta(paginationMeta: PaginationMetaInfo) {
        // The view never reads this meta itself; it only passes it on to the scroll listener.
        paginationDownScrollListener.paginationMeta = paginationMeta
    }
}
