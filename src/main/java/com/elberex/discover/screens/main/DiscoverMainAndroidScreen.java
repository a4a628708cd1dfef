/*
 * Joins the injected DiscoverCommonPresenter, DiscoverMainAndroidView and a plain Interactor
 * through the Screen base, typed to DiscoverRouter and ScreenArguments; all behaviour lives in
 * those parts.
 */
package com.elberex.discover.screens.main;

import com.elberex.discover.DiscoverRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The discover video feed.
 */
public class DiscoverMainAndroidScreen extends Screen<DiscoverRouter, DiscoverCommonPresenter<DiscoverMainAndroidView>, DiscoverMainAndroidView, Interactor, ScreenArguments> {

    @Inject
    public DiscoverMainAndroidScreen(DiscoverCommonPresenter<DiscoverMainAndroidView> presenter, DiscoverMainAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
