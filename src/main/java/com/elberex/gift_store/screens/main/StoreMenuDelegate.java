package com.elberex.gift_store.screens.main;

import android.view.Menu;
import android.view.MenuItem;

/**
 * The catalogue's menu, lent to the details pane beside it.
 */
public interface StoreMenuDelegate {
    int getMenuResourceId();

    void prepareMenu(Menu menu);

    boolean onMenuItemSelected(MenuItem item);

    void setCartCount(int count);
}
