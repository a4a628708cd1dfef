/*
 * Loads one page of orders from the gift store API, failing fast when the device is offline.
 */
package com.elberex.gift_store.screens.orders

import android.accounts.NetworkErrorException
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Single
import javax.inject.Inject

class OrdersInteractor @Inject constructor(
        private val apiService: GiftStoreApiService,
        private val networkStateProvider: NetworkStateProvider
) : Interactor() {

    val isOnline: Boolean
        get() = networkStateProvider.isConnected

    /**
     * Connectivity is read when getOrders is called, not on subscribe. When offline, the stream
     * emits NetworkErrorException and the API call is never made.
     */
    fun getOrders(page: Int, limit: Int): Single<OrdersResponse> =
            Single.just(isOnline)
                    .flatMap { if (!it) Single.error<Boolean> { NetworkErrorException() } else Single.just(it) }
                    .flatMap { apiService.getListOrders(page, limit) }
}
