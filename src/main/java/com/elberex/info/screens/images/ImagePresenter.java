/*
 * Shows a picture once the view exists. viewCreated reads the URL from the arguments, so the
 * screen must be opened with ImageArguments.
 */
package com.elberex.info.screens.images;

import com.elberex.info.InfoRouter;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * Shows the picture named by the arguments.
 */
public class ImagePresenter extends Presenter<InfoRouter, ImageAndroidView, Interactor, ImageArguments> {

    @Inject
    public ImagePresenter() {
    }

    @Override
    public void viewCreated() {
        getView().showImage(getArguments().url);
    }
}
