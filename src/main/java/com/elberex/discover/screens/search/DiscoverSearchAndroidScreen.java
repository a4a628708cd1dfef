/*
 * Puts the search presenter, view and a plain interactor into one screen routed by the discover
 * router. The injected constructor hands all three to the base screen, and the screen has no
 * arguments type of its own.
 */
package com.elberex.discover.screens.search;

import com.elberex.discover.DiscoverRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Search of the discover feed.
 */
public class DiscoverSearchAndroidScreen extends Screen<DiscoverRouter, DiscoverSearchPresenter, DiscoverSearchAndroidView, Interactor, ScreenArguments> {

    @Inject
    public DiscoverSearchAndroidScreen(DiscoverSearchPresenter presenter, DiscoverSearchAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
