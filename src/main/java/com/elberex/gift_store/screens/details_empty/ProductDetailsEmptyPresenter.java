/*
 * Presenter for the empty details pane; it adds nothing to the base presenter and uses the plain
 * interactor.
 */
package com.elberex.gift_store.screens.details_empty;

import com.elberex.gift_store.GiftStoreRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

class ProductDetailsEmptyPresenter extends Presenter<GiftStoreRouter, ProductDetailsEmptyAndroidView, Interactor, ScreenArguments> {
}
