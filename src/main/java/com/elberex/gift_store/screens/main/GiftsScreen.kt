/*
 * Wires the gifts presenter, view and interactor together and answers reload requests by
 * refreshing the product list from its first page.
 */
package com.elberex.gift_store.screens.main

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.ReloadListener
import com.elberex.gift_store.screens.common.GiftsCommonScreen
import com.elberex.screens.ScreenArguments
import javax.inject.Inject

class GiftsScreen @Inject constructor(
        presenter: GiftsPresenter, view: GiftsAndroidView, interactor: GiftsInteractor
) : GiftsCommonScreen<GiftStoreRouter, GiftsPresenter, GiftsAndroidView, GiftsInteractor, ScreenArguments>(presenter, view, interactor), ReloadListener {

    override fun onReload() {
        presenter.onRefresh()
    }
}
