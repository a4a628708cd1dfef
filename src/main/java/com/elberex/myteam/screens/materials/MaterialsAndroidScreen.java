/*
 * Builds the materials list screen by handing its injected presenter, view and interactor to the
 * base Screen, typed with the app router and plain screen arguments.
 */
package com.elberex.myteam.screens.materials;

import com.elberex.myteam.MyTeamAndroidRouter;
import com.elberex.screens.Screen;
import com.elberex.screens.ScreenArguments;

import javax.inject.Inject;

public class MaterialsAndroidScreen extends Screen<MyTeamAndroidRouter, MaterialsPresenter, MaterialsView, MaterialsInteractor,
        ScreenArguments> {

    @Inject
    public MaterialsAndroidScreen(MaterialsPresenter presenter, MaterialsView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
