/*
 * Binds the orders presenter, view and interactor into one injected screen under the gift store
 * router with plain screen arguments.
 */
package com.elberex.gift_store.screens.orders

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.Screen
import javax.inject.Inject

class OrdersScreen @Inject constructor(
        presenter: OrdersPresenter,
        view: OrdersView,
        interactor: OrdersInteractor
) : Screen<GiftStoreRouter, OrdersPresenter, OrdersView, OrdersInteractor, ScreenArguments>(presenter, view, interactor)
