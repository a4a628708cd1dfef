/*
 * Drives the cart screen. Every cart change goes through load, which runs the request on the io
 * scheduler and shows progress around it. When the request succeeds, load stores the returned
 * list's size as the cart count and hands the list to the view. Plus and minus send the row's new
 * total amount, and minus stops at one, which leaves removal to delete. Placing an order clears
 * the stored count, subtracts the order total from the stored points and closes the screen;
 * failures go to onError.
 */
package com.elberex.gift_store.screens.cart

import com.elberex.core.di.annotations.MainThread
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Корзина: количество товаров, удаление и оформление заказа; баллы и остатки проверяет сервер
 */
class CartPresenter @Inject constructor(
        @MainThread private val mainThread: Scheduler,
        private val statusStorage: StoreStatusStorage
) : ListPresenter<GiftStoreRouter, CartView, CartInteractor, ScreenArguments>() {

    override fun viewCreated() {
        super.viewCreated()
        load(interactor.getCart())
    }

    override fun onRefresh() {
        load(interactor.getCart())
    }

    fun onPlusClick(product: ProductDto) {
        load(interactor.setAmount(product.id, product.amount + 1))
    }

    fun onMinusClick(product: ProductDto) {
        // An amount of 1 sends no request, so minus alone never takes a row to 0.
        if (product.amount > 1) load(interactor.setAmount(product.id, product.amount - 1))
    }

    fun onDeleteClick(product: ProductDto) {
        load(interactor.delete(product.id))
    }

    fun onOrderClick() {
        addDisposable(interactor.createOrder()
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ order ->
                    statusStorage.cartCount = 0
                    // The balance is adjusted locally, e.g. 500 stored points and an order
                    // totalling 120 leave 380 without reloading it.
                    statusStorage.userPoints -= order.totalPrice
                    view.showOrderCreated()
                    router.closeCartScreen()
                }, { onError(it) }))
    }

    private fun load(request: Single<List<ProductDto>>) {
        addDisposable(request
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe({ products ->
                    statusStorage.cartCount = products.size
                    view.setProducts(products)
                }, { onError(it) }))
    }

    /**
     * Ошибки по товарам (7001 нет в наличии, 7002 недостаточно) отмечаются на их строках
     */
    private fun onError(error: Throwable) {
        // Any error that is not a ProductException, or one whose log is null or empty, falls
        // through to the general handler.
        val errors = (error as? ProductException)?.errorBean?.log
        if (errors.isNullOrEmpty()) {
            view.handleError(error)
        } else {
            // Each logged entry updates its own row by product id, so several rows can be marked
            // from one failed request.
            errors.forEach { view.updateProduct(it.id, it.code) }
        }
    }
}
