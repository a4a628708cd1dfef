/*
 * Joins the image presenter and view with the generic Interactor. The picture's address arrives in
 * ImageArguments, and no data is read.
 */
package com.elberex.info.screens.images;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * The image viewer of the info module.
 */
public class ImageAndroidScreen extends Screen<InfoRouter, ImagePresenter, ImageAndroidView, Interactor, ImageArguments> {

    @Inject
    public ImageAndroidScreen(ImagePresenter presenter, ImageAndroidView view, Interactor interactor) {
        super(presenter, view, interactor);
    }
}
