/*
 * Joins the details presenter and view to the materials interactor and argument type. The details
 * screen therefore reads its material through the same interactor and arguments that the materials
 * list uses.
 */
package com.elberex.info.screens.details;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Details of one info material.
 */
public class DetailsAndroidScreen extends Screen<InfoRouter, DetailsPresenter, DetailsAndroidView, MaterialsInteractor, MaterialsArguments> {

    @Inject
    public DetailsAndroidScreen(DetailsPresenter presenter, DetailsAndroidView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
