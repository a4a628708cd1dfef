/*
 * Serves as the base view for store subscreens. It finds the status widget when the root is
 * initialised and shows the cart count in the cart menu item's title. It routes orders and cart
 * taps to the presenter. setCartCount stores the count and invalidates the menu, so prepareMenu
 * later rewrites the title with the new number.
 */
package com.elberex.gift_store.screens.common;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.core.services.Notifier;
import com.elberex.gift_store.R;
import com.elberex.gift_store.data.ProductException;
import com.elberex.gift_store.widgets.StoreStatusView;
import com.elberex.screens.android.screen.base.AndroidView;

import java.io.IOException;

/**
 * Общее отображение подэкранов магазина: баллы пользователя и заказы (StoreStatusView), корзина в меню
 */
public abstract class GiftsCommonAndroidView<P extends GiftsCommonPresenter> extends AndroidView<P> {

    protected StoreStatusView storeStatusView;
    private int cartCount;

    @Override
    public void onRootInitialized(View root) {
        // The show, hide and setUserPoints methods use storeStatusView, so they need this lookup
        // to have run first.
        storeStatusView = root.findViewById(R.id.store_status);
        storeStatusView.setOnOrdersClickListener(v -> getPresenter().onOrdersClick());
        super.onRootInitialized(root);
    }

    @Override
    public void prepareMenu(Menu menu) {
        MenuItem cart = menu.findItem(R.id.action_cart);
        // A menu without the cart item is left as it is.
        if (cart != null) {
            cart.setTitle(getContext().getString(R.string.giftstore_cart_text, cartCount));
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_cart) {
            getPresenter().onCartClick();
            return true;
        }
        return super.onMenuItemSelected(item);
    }

    public void showOrdersPoint() {
        storeStatusView.setOrdersVisible(true);
    }

    public void hideOrdersPoint() {
        storeStatusView.setOrdersVisible(false);
    }

    public void setCartCount(int count) {
        cartCount = count;
        invalidateOptionsMenu();
    }

    public void setUserPoints(int points) {
        storeStatusView.setUserPoints(points);
    }

    /**
     * Any other Throwable type shows no message.
     */
    public void handleError(Throwable throwable) {
        if (throwable instanceof IOException) {
            Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
        } else if (throwable instanceof ProductException) {
            Notifier.notify(getRoot(), ((ProductException) throwable).getErrorBean().message, Notifier.Length.LONG);
        }
    }
}
