package com.elberex.gift_store;

/**
 * A screen that reloads its data when the router asks it to.
 */
public interface ReloadListener {
    void onReload();
}
