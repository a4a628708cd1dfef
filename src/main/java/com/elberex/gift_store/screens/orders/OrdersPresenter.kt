/*
 * Drives the orders list screen. Each show registers for app events and loads page one, and each
 * hide unregisters and cancels the running load. onRequestItems fetches a page on the io scheduler
 * and delivers it on the main thread. It then replaces or appends rows, opens the empty screen, or
 * shows a network error. The shared pagination meta is handed to the view at creation and takes
 * the page count from every response.
 */
package com.elberex.gift_store.screens.orders

import com.elberex.core.string
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersDto
import com.elberex.gift_store.screens.GiftStoreModuleSettings
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OrdersPresenter @Inject constructor(
        @MainThread private val mainThread: Scheduler,
        private val emailAppLauncher: EmailAppLauncher,
        private val userStorage: UserStorage,
        configurationManager: ConfigurationManager,
        private val appEventBus: AppEventBus
) : ListPresenter<GiftStoreRouter, OrdersView, OrdersInteractor, ScreenArguments>(), AppEventListener {

    /**
     * Holds the latest load so that hided can dispose it.
     */
    private var syncDisposable: Disposable? = null
    private val paginationMeta = PaginationMetaInfo()
    /**
     * A null email becomes empty, which later hides the support button.
     */
    private val storeSupportEmail = configurationManager.getModuleSettings("shop", GiftStoreModuleSettings::class.java).storeSupportEmail ?: ""

    override fun onEvent(event: AppEvent) {
        // A removed order reloads the list from page one.
        if (event is CoreEvents.IsRemoveOrder)
            onRequestItems()
    }

    override fun hided() {
        appEventBus.removeListener(this)
        syncDisposable?.let { if (!it.isDisposed) it.dispose() }
    }

    override fun viewCreated() {
        super.viewCreated()
        view.setPaginationMeta(paginationMeta)
    }

    /**
     * Events are only handled while the screen is shown. The listener is removed again in hided.
     * The list is loaded on each show, so a cancel or a view made meanwhile shows on return.
     */
    override fun showed() {
        appEventBus.addListener(this)
        onRequestItems()
    }

    private fun showError() {
        view.showNetworkErrorMessage()
        view.hideSupportFab()
    }

    /**
     * Opening details needs connectivity; when offline, the error is shown instead of navigating.
     */
    fun onOrderDetails(actualData: OrdersDto) =
            if (interactor.isOnline) router.startOrderDetailsScreen(actualData.id)
            else showError()

    fun onSendUsClick() {
        // The subject is the localized prefix, a space, then the current user's login.
        val subject = view.context.string(R.string.giftstore_order_question_email_subject_text) + " " + userStorage.user.login
        emailAppLauncher
                .mailTo(storeSupportEmail)
                .start(subject, false)
    }

    fun onRequestItems(page: Int = 1) {
        syncDisposable =
                interactor.getOrders(page, paginationMeta.limit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .doOnSubscribe { view.fadeInProgress() }
                        .doFinally { view.fadeOutProgress() }
                        .subscribe { response, error ->
                            error?.let {
                                // A failed later page sets the counter back to the last loaded
                                // one, e.g. failing page 3 leaves page 2.
                                if (page > 1) paginationMeta.page = page - 1
                                showError()
                            }
                            response?.let {
                                paginationMeta.maxPage = it.meta.pageCount
                                // Non-empty pages fill the list. An empty first page opens the
                                // empty screen instead, while an empty later page is still passed
                                // to addItems.
                                if (it.orders.isNotEmpty()) {
                                    // Page 1 or below replaces the list; higher pages append to
                                    // it.
                                    if (page <= 1) view.setItems(it) else view.addItems(it)

                                    // The support button shows only when an email is configured.
                                    if (StringUtils.isEmpty(storeSupportEmail)) view.hideSupportFab()
                                    else view.showSupportFab()
                                } else if (page <= 1) router.startOrdersEmptyScreen() else view.addItems(it)
                            }
                        }
    }
}
