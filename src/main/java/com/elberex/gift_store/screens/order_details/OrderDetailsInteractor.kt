/*
 * Gives the order-details presenter three calls: fetching an order and cancelling it through the
 * API service, and reporting connectivity. It only passes each result through, and the presenter
 * chooses the schedulers each Single runs on.
 */
package com.elberex.gift_store.screens.order_details

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class OrderDetailsInteractor @Inject constructor(
    private val apiService: GiftStoreApiService,
    private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    fun getOrder(orderId: Int): Single<CommonOrderResponse> {
        return apiService.getOrder(orderId)
    }

    fun cancelOrder(orderId:Int):Single<Int>{
        return apiService.cancelOrder(orderId);
    }


    fun isOnline(): Boolean {
        return networkStateProvider.isConnected()
    }
}
