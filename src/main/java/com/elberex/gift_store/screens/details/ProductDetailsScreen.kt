/*
 * Builds the product details screen on GiftsCommonScreen, with ProductDetailArguments supplying
 * the product id and optional title that the presenter reads.
 */
package com.elberex.gift_store.screens.details

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.screens.common.GiftsCommonScreen
import javax.inject.Inject

class ProductDetailsScreen @Inject constructor(
        presenter: ProductDetailsPresenter, view: ProductDetailsAndroidView, interactor: ProductDetailsInteractor
) : GiftsCommonScreen<GiftStoreRouter, ProductDetailsPresenter, ProductDetailsAndroidView, ProductDetailsInteractor, ProductDetailArguments>(presenter, view, interactor)
