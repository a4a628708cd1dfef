/*
 * Serves as the base interactor for the store's subscreens. CartInteractor and
 * ProductDetailsInteractor call apiService directly, which is why it is protected while the
 * network provider stays private. Callers get the cart, the first orders page and the connection
 * state without touching the api themselves.
 */
package com.elberex.gift_store.screens.common;

import com.elberex.core.services.network.NetworkStateProvider;
import com.elberex.gift_store.data.GiftStoreApiService;
import com.elberex.gift_store.data.dtos.OrdersResponse;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.List;

import io.reactivex.Single;

/**
 * Общий интерактор подэкранов магазина подарков: корзина, первая страница заказов и состояние сети
 */
public class GiftCommonInteractor extends Interactor {

    /**
     * Заказы, по которым проверяется наличие изменённых (первая страница)
     */
    private static final int STATUS_ORDERS_COUNT = 20;

    protected final GiftStoreApiService apiService;
    private final NetworkStateProvider networkStateProvider;

    public GiftCommonInteractor(GiftStoreApiService apiService, NetworkStateProvider networkStateProvider) {
        this.apiService = apiService;
        this.networkStateProvider = networkStateProvider;
    }

    public Single<List<ProductDto>> getCart() {
        return apiService.getCart();
    }

    public Single<OrdersResponse> getOrders() {
        // Requests page 1 with STATUS_ORDERS_COUNT entries; no other page is requested from this
        // method.
        return apiService.getListOrders(1, STATUS_ORDERS_COUNT);
    }

    public boolean isOnline() {
        return networkStateProvider.isConnected();
    }
}
