/*
 * Shows an order's details: a product list plus views for status, order number and date, feedback
 * comment and totals. OrderDetailsPresenter fills these views by calling the setters, and each
 * setter looks up its own view under root. bindView sends clicks on the cancel-order text and the
 * support button to the presenter. The snackBar field keeps the cancel snackbar so hided can
 * dismiss it later.
 */
package com.elberex.gift_store.screens.order_details

import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.elberex.core.SnackBarAction
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.core.quantityString
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.gift_store.R
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.screens.android.screen.list.AndroidListView

import java.io.IOException

import javax.inject.Inject

/**
 * Вью экрана деталей заказа
 */
class OrderDetailsView @Inject constructor(
    val timeHandler: ElberexTimeHandler,
    @IsTablet val isTablet: Boolean,
) : AndroidListView<OrderDetailsPresenter, OrderDetailsAdapter>() {

    /**
     * Holds only the snackbar from the latest showOrderCanceledSnackBar call; a new call
     * overwrites it, so hided dismisses only the newest one.
     */
    private var snackBar: Snackbar? = null

    override fun bindView(view: View) {
        super.bindView(view)
        // The lambda given to the shadow decorator returns true only for the item at position 0.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context) { _, position -> position == 0 })
        view.findViewById<TextView>(R.id.cancel_order).setOnClickListener {
            presenter.onCancelOrderClick()
        }
        view.findViewById<FloatingActionButton>(R.id.send_us).setOnClickListener {
            presenter.onSendUsClick()
        }
    }

    override fun hided() {
        super.hided()
        // Closes any cancel snackbar still on screen when the view is hidden; the safe call does
        // nothing if none was shown.
        snackBar?.dismiss()
    }

    override fun useFixedSize(): Boolean {
        return true
    }

    override fun getTitle(): String = context.getString(R.string.giftstore_order_details_text)

    override fun getLayoutId(): Int = R.layout.screen_order_details

    override fun createAdapter(): OrderDetailsAdapter {
        return OrderDetailsAdapter(presenter = presenter, timeHandler = timeHandler)
    }

    fun showData(data: CommonOrderResponse) {
        // Only the product list goes to the adapter; the presenter passes the comment, status,
        // order number, date and totals through the other setters.
        adapter.set(data.products)
    }

    fun setComment(comment: String?) {
        // Null and empty comments both hide the feedback card; any other text is put into
        // feedback_text and the card is shown.
        if (comment.isNullOrEmpty()) {
            root.findViewById<RelativeLayout>(R.id.feedback_cart).visibility = View.GONE
        } else {
            root.findViewById<TextView>(R.id.feedback_text).text = comment
            root.findViewById<RelativeLayout>(R.id.feedback_cart).visibility = View.VISIBLE
        }
    }

    /**
     * Only status 0 makes the cancel-order button visible; values outside 0..3 match no branch and
     * leave the current views unchanged.
     */
    fun setStatus(status: Int) {
        // 0 - new, 1 - in progress, 2 - done, 3 - canceled
        when (status) {
            0 -> {
                root.findViewById<View>(R.id.status_color).setBackgroundResource(R.drawable.color_status_new)
                root.findViewById<TextView>(R.id.status_text).text =
                    context.string(R.string.giftstore_new_status_text)
                root.findViewById<TextView>(R.id.cancel_order).visibility = View.VISIBLE
            }
            1 -> {
                root.findViewById<View>(R.id.status_color).setBackgroundResource(R.drawable.color_status_in_progress)
                root.findViewById<TextView>(R.id.status_text).text =
                    context.string(R.string.giftstore_in_process_status_text)
                root.findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            }
            2 -> {
                root.findViewById<View>(R.id.status_color).setBackgroundResource(R.drawable.color_status_cancel)
                root.findViewById<TextView>(R.id.status_text).text =
                    context.string(R.string.giftstore_done_status_text)
                root.findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            }
            3 -> {
                root.findViewById<View>(R.id.status_color).setBackgroundResource(R.drawable.color_status_cancel)
                root.findViewById<TextView>(R.id.status_text).text =
                    context.string(R.string.giftstore_canceled_status_text)
                root.findViewById<TextView>(R.id.cancel_order).visibility = View.GONE
            }
        }
    }

    fun setOrderFromData(orderNumber: Int, createdAt: Int) {
        // createdAt is converted to Long for the time handler, and the order number and formatted
        // date fill the two placeholders of the string resource.
        root.findViewById<TextView>(R.id.order_text).text =
            context.getString(R.string.giftstore_order_n_dated_n_text, orderNumber, timeHandler.getFormattedDate(createdAt.toLong()))
    }

    fun setBottomInfo(totalPrice: Int, size: Int) {
        root.findViewById<TextView>(R.id.total_price).text =
            context.quantityString(R.plurals.common_point_number_text, totalPrice, totalPrice)
        root.findViewById<TextView>(R.id.total_amount).text =
            context.string(R.string.giftstore_1_item_text, size)
    }

    fun showNetworkErrorMessage() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun handleError(error: Throwable) {
        // Errors are shown by type: an IOException gets the connection message, and a
        // ProductException gets a message only for code 7006.
        when (error) {
            is ProductException -> {
                val errorBean = error.errorBean
                // Any other ProductException code produces no message. Throwables that are neither
                // ProductException nor IOException are also dropped without a message.
                if (errorBean.code == 7006) {
                    Notifier.notify(root, R.string.giftstore_didnot_cancel_order_7006_error_text, Notifier.Length.LONG)
                }
            }
            is IOException -> {
                Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
            }
        }
    }

    /**
     * Методы показа/скрытия фаб кнопки отдела поддержки
     */
    fun showSupportFab() {
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.VISIBLE
    }

    fun hideSupportFab() {
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.GONE
    }

    fun showOrderCanceledSnackBar() {
        // Tablets get 48dp of bottom space and plain bottom gravity. Phones get 100dp and
        // bottom-start gravity.
        val paddingBottom = dpToPx(if (isTablet) 48f else 100f)
        val gravity = if (isTablet) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.START
        // The created snackbar is saved in the field so hided can dismiss it later. The trailing
        // lambda passes its argument to presenter.requestCancelOrder.
        snackBar = root.snackBar(
            message = root.resources.getString(R.string.giftstore_order_canceled_text),
            action = SnackBarAction(
                context.getString(R.string.giftstore_restore_button_text),
                {}
            ),
            gravity = gravity,
            bottomSpace = paddingBottom
        ) {
            presenter.requestCancelOrder(it)
        }
    }
}
