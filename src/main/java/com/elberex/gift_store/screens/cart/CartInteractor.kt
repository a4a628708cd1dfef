/*
 * Extends the shared gift interactor, which already supplies getCart and the api service, with the
 * cart's write calls. Each call yields the server's updated cart list, which CartPresenter shows.
 */
package com.elberex.gift_store.screens.cart

import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.gift_store.data.GiftStoreApiService
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import io.reactivex.Single
import javax.inject.Inject

class CartInteractor @Inject constructor(
        apiService: GiftStoreApiService,
        networkStateProvider: NetworkStateProvider
) : GiftCommonInteractor(apiService, networkStateProvider) {

    /**
     * Sends the new total amount, not a change; CartPresenter works it out from the row.
     */
    fun setAmount(id: Int, amount: Int): Single<List<ProductDto>> = apiService.editProduct(id, amount)

    fun delete(id: Int): Single<List<ProductDto>> = apiService.deleteProduct(id)

    fun createOrder(): Single<CommonOrderResponse> = apiService.createOrder()
}
