/*
 * Backs a product-details screen that shows the shared list layout, binds no widgets of its own
 * and takes its title from the injected module description. Menu handling goes to an optional
 * StoreMenuDelegate once setMenuDelegate has supplied one; until then, or after it is cleared with
 * null, each menu call falls back to the base AndroidView behaviour.
 */
package com.elberex.gift_store.screens.details_empty;

import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.elberex.gift_store.R;
import com.elberex.gift_store.screens.GiftStoreModuleDescription;
import com.elberex.gift_store.screens.main.StoreMenuDelegate;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

class ProductDetailsEmptyAndroidView extends AndroidView<ProductDetailsEmptyPresenter> {
    /**
     * Null until setMenuDelegate is called; each menu method checks it at call time, so the
     * delegate can be swapped or removed at any point.
     */
    @Nullable
    private StoreMenuDelegate menuDelegate;
    private final GiftStoreModuleDescription moduleDescription;

    @Inject
    public ProductDetailsEmptyAndroidView(GiftStoreModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout resource as the list screen.
        return R.layout.screen_list;
    }

    @Override
    protected void bindView(View view) {

    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }

    @Override
    public int getMenuResourceId() {
        // The resource id comes from the delegate when one is set, otherwise from the base class
        // default.
        return menuDelegate != null ? menuDelegate.getMenuResourceId() : super.getMenuResourceId();
    }

    @Override
    public void prepareMenu(Menu menu) {
        if (menuDelegate != null) {
            menuDelegate.prepareMenu(menu);
        } else {
            super.prepareMenu(menu);
        }
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return menuDelegate != null ? menuDelegate.onMenuItemSelected(item) : super.onMenuItemSelected(item);
    }

    public void setMenuDelegate(@Nullable StoreMenuDelegate menuDelegate) {
        this.menuDelegate = menuDelegate;
    }
}
