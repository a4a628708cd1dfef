package com.elberex.gift_store.screens.common;

import com.elberex.core.di.annotations.MainThread;
import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.gift_store.data.StoreStatusStorage;
import com.elberex.gift_store.data.dtos.OrdersDto;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;

/**
 * Общий презентер для подэкранов Модуля магазина подарков
 *
 * @param <R> Тип роутера магазина подарков
 * @param <V> Тип отображения подэкрана
 * @param <I> Тип общего интерактора для магазина подарков
 * @param <A> Тип аргументов подэкрана
 */
public class GiftsCommonPresenter<R extends GiftStoreRouter,
        V extends GiftsCommonAndroidView,
        I extends GiftCommonInteractor,
        A extends ScreenArguments>
        extends Presenter<R, V, I, A> {

    /**
     * Хранилище информации о статусе корзины и наличии нерассмотренных заказов
     */
    protected final StoreStatusStorage statusStorage;

    /**
     * Планировщик потока обработки UI
     */
    protected final Scheduler mainThread;

    @Inject
    public GiftsCommonPresenter(@MainThread Scheduler mainThread, StoreStatusStorage statusStorage) {
        this.mainThread = mainThread;
        this.statusStorage = statusStorage;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // Cached status is shown as soon as the view exists, before any network result arrives.
        updateStatusFromStorage();
    }

    @Override
    public void showed() {
        super.showed();
        // Cart and orders are fetched again each time the screen is shown, so changes made on
        // other screens appear here.
        updateStatus();
    }

    /**
     * Отображает информацию о баллах, состоянии корзины и наличии нерассмотренных заказов из статусного
     * хранилища
     * Если есть нерассмотренные заказы, то иконка заказов будет отмечена точкой
     */
    protected void updateStatusFromStorage() {
        if (statusStorage.isHasChangedOrders()) {
            getView().showOrdersPoint();
        } else {
            getView().hideOrdersPoint();
        }
        getView().setCartCount(statusStorage.getCartCount());
        getView().setUserPoints(statusStorage.getUserPoints());
    }

    /**
     * Обновляет информацию о статусе корзины и заказов, сохраняет его в статусное хранилище и обновляет UI из него
     */
    protected void updateStatus() {
        // Zip emits only when both cart and orders succeed. If either fails, the storage is not
        // written and the UI keeps the cached values.
        addDisposable(Single.zip(
                getInteractor().getCart(),
                getInteractor().getOrders(),
                (products, orderResponse) -> {
                    // This is true if at least one order is changed. An empty order list gives
                    // false, which hides the orders point.
                    boolean hasNew = false;
                    for (OrdersDto order : orderResponse.getOrders()) {
                        if (order.isChanged()) {
                            hasNew = true;
                            break;
                        }
                    }
                    // Storage is written on the io thread inside the zip, before the result
                    // reaches the main thread.
                    statusStorage.setHasChangedOrders(hasNew);
                    statusStorage.setCartCount(products.size());
                    // Index 0 holds the cart and index 1 holds the orders. This order must match
                    // the reads in the subscriber.
                    return new List[]{products, orderResponse.getOrders()};
                })
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe((lists, throwable) -> {
                    // Errors are dropped without any message.
                    if (throwable == null) {
                        // This reads back the values just stored by the zip function, so it must
                        // run after it.
                        updateStatusFromStorage();
                        onCartLoaded(lists[0]);
                        onOrdersLoaded(lists[1]);
                    }
                }));
    }

    /**
     * Вызывается при загрузке корзины
     *
     * @param products Содержимое корзины
     */
    protected void onCartLoaded(List<ProductDto> products) {

    }

    /**
     * Вызывается при загрузке списка заказов пользователя
     *
     * @param orders Список заказов
     */
    protected void onOrdersLoaded(List<OrdersDto> orders) {

    }

    public void onOrdersClick() {
        // When offline, an UnknownHostException is passed to the view's error handler instead of
        // opening the screen.
        if (getInteractor().isOnline()) {
            getRouter().startOrdersScreen();
        } else {
            getView().handleError(new UnknownHostException());
        }
    }

    public void onCartClick() {
        if (getInteractor().isOnline()) {
            getRouter().startCartScreen();
        } else {
            getView().handleError(new UnknownHostException());
        }
    }
}
