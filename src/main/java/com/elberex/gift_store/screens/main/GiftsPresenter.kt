/*
 * Loads a paged, sortable product list from the interactor and pushes the results, the user's
 * points and the progress state to the view. It also handles product, conditions and sorting
 * clicks. The sort position, the shared pagination state and the selected product id live here and
 * are read on every reload. On tablets, selecting a product narrows the grid and opens details
 * beside the list. viewCreated must run first because it gives the view the pagination object and
 * starts the first load.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen
import com.elberex.screens.ScreenArguments
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GiftsPresenter @Inject constructor(
        private val tracker: AnalyticTracker,
        @MainThread private val mainThread: Scheduler,
        @IsTablet private val isTablet: Boolean,
        statusStorage: StoreStatusStorage
) : GiftsCommonPresenter<GiftStoreRouter, GiftsAndroidView, GiftsInteractor, ScreenArguments>(mainThread, statusStorage) {

    /**
     * Sort choice from the dialog, where 0 means default; it drives sortType, isFiltered and the
     * dialog's preselected option.
     */
    private var lastSortPosition = 0
    /**
     * The same instance is handed to the view, so the view sees the page and maxPage values
     * written after each load; its limit sets the page size.
     */
    private val paginationMeta = PaginationMetaInfo()
    /**
     * -1 means nothing is selected; only tablet clicks set a real id.
     */
    private var selectedProductId = -1

    private val sortType: String
        get() = when(lastSortPosition) {
            1 -> "cheap"
            2 -> "expensive"
            3 -> "new"
            4 -> "old"
            else -> "default"
        }

    override fun viewCreated() {
        super.viewCreated()
        tracker.sendAction("shop_open_btn")
        // Passed before the first request so the view and the loads share one metadata object.
        view.sePaginationMetaInfo(paginationMeta)
        requestProducts()
    }

    /**
     * True for any non-default sort, so the view can mark the sort menu as active.
     */
    fun isFiltered() = lastSortPosition > 0

    /**
     * Page defaults to 1, so refresh and sort changes reload from the start and replace the list.
     */
    private fun requestProducts(page: Int = 1) {
        addDisposable(interactor
                .loadProducts(sortType, page, paginationMeta.limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { data, error: Throwable? ->

                    if (error != null) {
                        // On failure the list is blanked, any open details screen is closed and
                        // the button is hidden.
                        view.handleError(error)
                        view.showEmptyView()
                        router.closeDetailsScreen()
                        view.hideFab()
                    } else if (data != null) {
                        paginationMeta.maxPage = data.meta.pageCount
                        val products = data.products
                        // The first page resets the page counter and the user points and replaces
                        // the list; later pages are only appended.
                        if (page <= 1) {
                            paginationMeta.page = 1
                            statusStorage.userPoints = data.data.userPoints
                            view.setUserPoints(statusStorage.userPoints)

                            if (products.isEmpty()) {
                                view.showEmptyView()
                                view.hideFab()
                            } else {
                                view.setProducts(products)
                                // With no selection the button is shown; on a tablet with a
                                // remembered selection, details reopen for that id without a
                                // title.
                                if (selectedProductId == -1) {
                                    view.showFab()
                                } else {
                                    if (isTablet) router.startDetailsScreen(null, selectedProductId)
                                }
                            }
                        } else {
                            view.addProducts(products)
                        }
                    }

                    // Runs after success and error alike, so the menu reflects the current filter
                    // state.
                    view.invalidateOptionsMenu()
                })
    }

    fun onProductClick(data: ProductDto) {
        // Clicks are ignored while the conditions screen is current.
        if (router.currentScreen is ConditionsAndroidScreen) return

        if (interactor.isOnline()) {
            // On tablets the list shrinks and the button hides so details can sit beside the list.
            if (isTablet) {
                selectedProductId = data.id
                view.setSmallSpanCount()
                view.hideFab()
            }
            router.startDetailsScreen(data.name, data.id)
        } else {
            view.showConnectionError()
        }
    }

    fun onConditionsClick() {
        if (interactor.isOnline()) {
            router.startConditionScreen()
        } else {
            view.showConnectionError()
        }
    }

    /**
     * Undoes the tablet changes made in onProductClick.
     */
    fun onDetailsClosed() {
        selectedProductId = -1
        view.setNormalSpanCount()
        view.showFab()
    }

    /**
     * Always false on phones, since selection is only tracked on tablets.
     */
    fun isProductSelected(productId: Int) = isTablet && selectedProductId == productId

    fun onSortingMenuClick() {
        // Skipped while a dialog is already open, so dialogs don't stack.
        if (!view.isDialogShowed) view.showSortingDialog(lastSortPosition)
    }

    fun onApplySortingClick(sortPosition: Int) {
        // Analytics fire only for non-default sorts.
        if (sortPosition != 0) tracker.sendAction("shop_change_sorting_btn")

        lastSortPosition = sortPosition
        requestProducts()
    }

    fun onRefresh() {
        requestProducts()
    }

    fun onLoadPage(page: Int) {
        requestProducts(page)
    }
}
