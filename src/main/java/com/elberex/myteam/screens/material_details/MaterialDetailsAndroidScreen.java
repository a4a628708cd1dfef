/*
 * Joins the material-details presenter, view and interactor into one Screen, routed by the team
 * router and opened with a MaterialDetailsArgument.
 */
package com.elberex.myteam.screens.material_details;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class MaterialDetailsAndroidScreen extends Screen<MyTeamAndroidRouter, MaterialDetailsPresenter, MaterialDetailsView, MaterialDetailsInteractor, MaterialDetailsArgument> {

    @Inject
    public MaterialDetailsAndroidScreen(MaterialDetailsPresenter presenter, MaterialDetailsView view, MaterialDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
