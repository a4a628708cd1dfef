/*
 * Loads one product by the id in its arguments and sets up the view piece by piece: page
 * indicator, availability date, stock count or out-of-stock, and hit badge. A failed load shows
 * the empty state, reports the error and closes the details screen. onCartLoaded picks between the
 * add-to-cart and go-to-cart buttons. onAddToCartClick updates the stored and shown cart count,
 * then reuses that same check.
 */
package com.elberex.gift_store.screens.details

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.time.TimeHandler
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProductDetailsPresenter @Inject constructor(
        @MainThread mainThread: Scheduler,
        statusStorage: StoreStatusStorage,
        private val timeHandler: TimeHandler
) : GiftsCommonPresenter<GiftStoreRouter, ProductDetailsAndroidView, ProductDetailsInteractor, ProductDetailArguments>(mainThread, statusStorage) {

    override fun viewCreated() {
        super.viewCreated()
        // A null title skips setTitle; the title is set before the product request starts.
        arguments.title?.let { view.setTitle(it) }
        addDisposable(interactor.loadProduct(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ product ->
                    view.showContent()
                    view.bindItem(product)
                    // The page indicator appears only for two or more images; one image gives a
                    // single page.
                    if (product.images.size > 1) view.showPageIndicator() else view.hidePageIndicator()
                    if (product.availableTill > 0) view.showAvailableTill(timeHandler.getFormattedDate(product.availableTill))
                    else view.hideAvailableTill()
                    // A count of 0 or less shows out of stock, e.g. a count of 3 shows 3
                    // available.
                    if (product.count > 0) view.showAvailableCount(product.count) else view.showOutOfStock()
                    if (product.isHit == 1) view.showHit() else view.hideHit()
                }, { error ->
                    view.showEmpty()
                    view.handleError(error)
                    router.closeDetailsScreen()
                }))
    }

    override fun onCartLoaded(products: List<ProductDto>) {
        // The go-to-cart button gets the cart size, e.g. 4 when this product is among 4 rows.
        if (products.any { it.id == arguments.id }) view.showGoCartButton(products.size) else view.showAddToCartButton()
    }

    fun onAddToCartClick() {
        addDisposable(interactor.addToCart(arguments.id)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe({ products ->
                    statusStorage.cartCount = products.size
                    view.setCartCount(products.size)
                    onCartLoaded(products)
                }, { error -> view.handleError(error) }))
    }

    fun onCloseClick() {
        router.closeDetailsScreen()
    }
}
