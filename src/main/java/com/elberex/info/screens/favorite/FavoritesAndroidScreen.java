/*
 * Reuses the materials presenter, view and interactor unchanged. What makes it the favourites list
 * is the category id -100 in its MaterialsArguments, which MaterialsInteractor and
 * MaterialsPresenter handle specially.
 */
package com.elberex.info.screens.favorite;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsAndroidView;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.info.screens.materials.MaterialsPresenter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * The favourite materials (category -100), shown as a materials list.
 */
public class FavoritesAndroidScreen extends Screen<InfoRouter, MaterialsPresenter, MaterialsAndroidView, MaterialsInteractor, MaterialsArguments> {

    @Inject
    public FavoritesAndroidScreen(MaterialsPresenter presenter, MaterialsAndroidView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
