/*
 * Combines the screenshots presenter, view and interactor into one screen. It takes the base
 * ScreenArguments type, so it needs no typed arguments to be opened.
 */
package com.elberex.info.screens.screenshots;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

/**
 * The screenshots entry of the info home (category -300).
 */
public class ScreenshotsAndroidScreen extends Screen<InfoRouter, ScreenshotsPresenter, ScreenshotsAndroidView, ScreenshotsInteractor, ScreenArguments> {

    @Inject
    public ScreenshotsAndroidScreen(ScreenshotsPresenter presenter, ScreenshotsAndroidView view, ScreenshotsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
