/*
 * Supplies the gifts screen with sorted, paged product lists on top of the shared gift interactor.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductsResponseDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor

import io.reactivex.Single

import javax.inject.Inject

class GiftsInteractor @Inject constructor(
        private val apiService: GiftStoreApiService,
        networkStateProvider: NetworkStateProvider
) : GiftCommonInteractor(apiService, networkStateProvider) {

    /**
     * No network check or caching happens here; sortType, page and limit go to the API service
     * unchanged.
     */
    fun loadProducts(sortType: String, page: Int, limit: Int): Single<ProductsResponseDto> {
        return apiService.loadProducts(sortType, page, limit)
    }
}
