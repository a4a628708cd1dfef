package com.elberex.gift_store.screens.common

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

/**
 * Экран магазина подарков со статусом (баллы, корзина, заказы)
 */
open class GiftsCommonScreen<R : GiftStoreRouter,
        P : GiftsCommonPresenter<R, V, I, A>,
        V : GiftsCommonAndroidView<P>,
        I : GiftCommonInteractor,
        A : ScreenArguments>(presenter: P, view: V, interactor: I) : Screen<R, P, V, I, A>(presenter, view, interactor)
