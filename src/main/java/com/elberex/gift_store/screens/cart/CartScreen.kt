/*
 * Assembles the cart screen from its presenter, view and interactor under the gift store router,
 * with plain screen arguments.
 */
package com.elberex.gift_store.screens.cart

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class CartScreen @Inject constructor(
        presenter: CartPresenter, view: CartView, interactor: CartInteractor
) : Screen<GiftStoreRouter, CartPresenter, CartView, CartInteractor, ScreenArguments>(presenter, view, interactor)
