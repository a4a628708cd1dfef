/*
 * Joins the materials presenter, view and interactor for one catalog. The catalog comes from the
 * MaterialsArguments the screen is started with.
 */
package com.elberex.info.screens.materials;

import com.elberex.info.InfoRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Materials of a catalog grouped by subcategory.
 */
public class MaterialsAndroidScreen extends Screen<InfoRouter, MaterialsPresenter, MaterialsAndroidView, MaterialsInteractor, MaterialsArguments> {

    @Inject
    public MaterialsAndroidScreen(MaterialsPresenter presenter, MaterialsAndroidView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
