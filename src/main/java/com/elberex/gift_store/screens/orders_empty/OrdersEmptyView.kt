/*
 * Shows the empty-orders layout with a title from a string resource; its one button hands control
 * to the presenter to open the main screen.
 */
package com.elberex.gift_store.screens.orders_empty

import android.view.View

import com.elberex.gift_store.R
import com.elberex.screens.android.screen.base.AndroidView

class OrdersEmptyView: AndroidView<OrdersEmptyPresenter>() {

    override fun getTitle(): String = context.getString(R.string.giftstore_orders_text)

    override fun getLayoutId(): Int = R.layout.screen_orders_empty

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.choose_gift).setOnClickListener {
            presenter.startMainScreen()
        }
    }
}
