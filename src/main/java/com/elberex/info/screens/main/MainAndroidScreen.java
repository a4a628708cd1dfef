package com.elberex.info.screens.main;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The info home: the catalog list with the built-in favourites, screenshots and certificates
 * entries.
 */
public class MainAndroidScreen extends Screen<InfoRouter, MainPresenter, MainAndroidView, MainInteractor, MaterialsArguments> {

    @Inject
    public MainAndroidScreen(MainPresenter presenter, MainAndroidView view, MainInteractor interactor) {
        super(presenter, view, interactor);
    }
}
