package com.elberex.info.screens.interactive;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * An interactive HTML catalog shown in a WebView. Going back lets the presenter drop a zip that
 * this visit downloaded.
 */
public class InteractiveCatalogAndroidScreen extends Screen<InfoRouter, InteractiveCatalogPresenter,
        InteractiveCatalogAndroidView, InteractiveCatalogInteractor, InteractiveCatalogArguments> {

    @Inject
    public InteractiveCatalogAndroidScreen(InteractiveCatalogPresenter presenter,
                                           InteractiveCatalogAndroidView view,
                                           InteractiveCatalogInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        getPresenter().onBackPressed();
        return super.canGoBack();
    }
}
