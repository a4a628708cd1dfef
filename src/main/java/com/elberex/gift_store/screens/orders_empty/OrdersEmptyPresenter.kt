/*
 * Presenter for the empty orders screen; its only action asks the router to start the store's main
 * screen.
 */
package com.elberex.gift_store.screens.orders_empty

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class OrdersEmptyPresenter : Presenter<GiftStoreRouter, OrdersEmptyView, Interactor, ScreenArguments>() {

    fun startMainScreen() {
        router.startMainScreen()
    }
}
