/*
 * Moves between the gift store's screens through BaseRouter's setRoot, forward, back and replace,
 * passing arguments where a screen needs a title or id.
 */
package com.elberex.gift_store

import com.elberex.core.screens.BaseRouter
import com.elberex.gift_store.screens.cart.CartScreen
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen
import com.elberex.gift_store.screens.details.ProductDetailArguments
import com.elberex.gift_store.screens.details.ProductDetailsScreen
import com.elberex.gift_store.screens.main.GiftsScreen
import com.elberex.gift_store.screens.order_details.OrderDetailsArgument
import com.elberex.gift_store.screens.order_details.OrderDetailsScreen
import com.elberex.gift_store.screens.orders.OrdersScreen
import com.elberex.gift_store.screens.orders_empty.OrdersEmptyScreen
import com.elberex.router.Router
import com.elberex.screens.Screen
import javax.inject.Inject

class GiftStoreRouter @Inject constructor(router: Router<Screen<*, *, *, *, *>?>) : BaseRouter(router) {

    override fun startMainScreen() {
        // The catalogue becomes the root screen.
        setRoot(GiftsScreen::class.java)
    }

    fun startDetailsScreen(title: String?, id: Int) {
        forward(ProductDetailsScreen::class.java, ProductDetailArguments(title, id))
    }

    fun closeDetailsScreen() {
        // Goes back only when details are on top, so a repeated close does not leave another
        // screen.
        if (currentScreen is ProductDetailsScreen) back()
    }

    fun startConditionScreen() {
        forward(ConditionsAndroidScreen::class.java)
    }

    fun startCartScreen() {
        forward(CartScreen::class.java)
    }

    /**
     * After an order is placed: back to the catalogue, which reloads the user's points.
     */
    fun closeCartScreen() {
        // back runs first, so currentScreen is the screen below the cart when it is checked; a
        // screen that is not a ReloadListener is simply shown.
        back()
        (currentScreen as? ReloadListener)?.onReload()
    }

    fun startOrdersScreen() {
        forward(OrdersScreen::class.java)
    }

    fun startOrderDetailsScreen(orderId: Int) {
        forward(OrderDetailsScreen::class.java, OrderDetailsArgument(orderId))
    }

    fun startOrdersEmptyScreen() {
        // Swaps the current screen for the empty-orders screen instead of pushing it on top.
        replace(OrdersEmptyScreen::class.java)
    }
}
