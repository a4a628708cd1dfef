package com.elberex.info.screens.screenshots;

import com.elberex.info.InfoRouter;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.io.File;

import javax.inject.Inject;

/**
 * Lists the saved screenshots; a tap opens one in the image viewer.
 */
public class ScreenshotsPresenter extends ListPresenter<InfoRouter, ScreenshotsAndroidView, ScreenshotsInteractor, ScreenArguments> {

    @Inject
    public ScreenshotsPresenter() {
    }

    @Override
    public void showed() {
        // Rereads the folder on every showing, so screenshots saved while the screen was away
        // appear on return.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getView().setScreenshots(getInteractor().getScreenshots());
    }

    public void onScreenshotClick(File file) {
        getRouter().startImageScreen("file://" + file.getAbsolutePath());
    }
}
