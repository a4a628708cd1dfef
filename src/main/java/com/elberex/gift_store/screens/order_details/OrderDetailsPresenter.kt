/*
 * Drives the order-details screen. When shown and online, it loads the order for the argument's id
 * and pushes the order's fields to the view, and it disposes that load when hidden. The loaded
 * total price is kept so a successful cancel request can add it back to the stored user points and
 * post a removal event. onCancelOrderClick only marks the order rejected locally and shows a
 * snackbar. requestCancelOrder sends the cancel request when byAction is false and sets the status
 * to new when it is true.
 */
package com.elberex.gift_store.screens.order_details

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.StringUtils
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.R
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.gift_store.screens.GiftStoreModuleSettings
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OrderDetailsPresenter  @Inject constructor(
        private val emailAppLauncher: EmailAppLauncher,
        private val configurationManager: ConfigurationManager,
        private val appEventBus: AppEventBus,
        private val statusStorage: StoreStatusStorage,
        @MainThread private val mainThread: Scheduler
) : ListPresenter<GiftStoreRouter, OrderDetailsView, OrderDetailsInteractor, OrderDetailsArgument>() {

    /**
     * Status codes handed to view.setStatus; this class itself sets only STATUS_NEW and
     * STATUS_REJECTED.
     */
    companion object {
        const val STATUS_NEW = 0
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_FULFILLED = 2
        const val STATUS_REJECTED = 3
    }

    /**
     * Read once at construction. A null setting becomes an empty string, which viewCreated treats
     * as no support address, so it hides the support button.
     */
    private val storeSupportEmail: String =
            configurationManager.getModuleSettings("shop", GiftStoreModuleSettings::class.java).storeSupportEmail ?: ""

    /**
     * Stays 0 until an order loads successfully, so a cancellation before then adds nothing to the
     * points.
     */
    private var totalPrice = 0

    private var orderDisposable: Disposable? = null

    override fun viewCreated() {
        super.viewCreated()
        if(StringUtils.isEmpty(storeSupportEmail)) {
            view.hideSupportFab()
        }else{
            view.showSupportFab()
        }
    }

    override fun showed() {
        if (interactor.isOnline()) {
            // Disposing the previous load first keeps repeated show events from running two
            // requests whose results would overwrite each other.
            orderDisposable?.dispose()
            orderDisposable = interactor.getOrder(arguments.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress()}
                .subscribe(
                      BiConsumer<CommonOrderResponse, Throwable> { response, e ->
                          if(e==null) {
                              // The BiConsumer receives either the response or the error, so this
                              // branch runs only on success and the else branch reports the
                              // failure.
                              totalPrice = response.totalPrice
                              view.showData(response)
                              view.setStatus(response.status)
                              view.setComment(response.comment)
                              view.setOrderFromData(response.id,response.createdAt)
                              view.setBottomInfo(response.totalPrice, response.products.size)
                          } else {
                              view.handleError(e)
                          }
                      })
        } else {
            view.showNetworkErrorMessage()
        }
    }

    override fun hided() {
        orderDisposable?.dispose()
    }

    fun onSendUsClick() {
        val emailTheme = view.context.getString(R.string.giftstore_order_number_question_email_subject_text, arguments.orderId)
        emailAppLauncher.mailTo(storeSupportEmail).start(emailTheme, false)
    }

    fun onCancelOrderClick(){
        if(interactor.isOnline()){
            view.showOrderCanceledSnackBar()
            view.setStatus(STATUS_REJECTED)
        } else {
            view.showNetworkErrorMessage()
        }
    }

    fun requestCancelOrder(byAction:Boolean){
        // The server call is made only when byAction is false. The rejected status is set right
        // away, before the request succeeds or fails.
        if(!byAction) {
            interactor.cancelOrder(arguments.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe( BiConsumer<Int, Throwable> { _, ex ->
                        if(ex!=null){
                            view.handleError(ex)
                        } else {
                            // Fired only after the server call succeeds, which gives the
                            // order's points back; the returned Int is ignored.
                            statusStorage.userPoints += totalPrice
                            appEventBus.fireEventOnUiThread(CoreEvents.IsRemoveOrder())
                        }
                    })
            view.setStatus(STATUS_REJECTED)
        } else {
            // byAction true sets the status to new and sends nothing to the server.
            view.setStatus(STATUS_NEW)
        }
    }
}
