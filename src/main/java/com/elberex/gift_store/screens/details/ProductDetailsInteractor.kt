/*
 * Adds loading one product and adding it to the cart to the shared gift interactor.
 */
package com.elberex.gift_store.screens.details

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.ProductDetailsDto
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import io.reactivex.Single
import javax.inject.Inject

class ProductDetailsInteractor @Inject constructor(
        apiService: GiftStoreApiService,
        networkStateProvider: NetworkStateProvider
) : GiftCommonInteractor(apiService, networkStateProvider) {

    /**
     * Unwraps ProductDetailsResponseDto so callers get the product alone.
     */
    fun loadProduct(id: Int): Single<ProductDetailsDto> = apiService.loadProduct(id).map { it.product }

    /**
     * Adds one unit; the answer is the whole updated cart list.
     */
    fun addToCart(id: Int): Single<List<ProductDto>> = apiService.addProduct(id, 1)
}
