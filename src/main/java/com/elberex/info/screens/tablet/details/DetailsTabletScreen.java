/*
 * Sets up the tablet details screen as two panes: the materials screen on the left and the details
 * screen on the right. The arguments given to this screen also go to the left pane, so the list
 * there loads the same catalog.
 */
package com.elberex.info.screens.tablet.details;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneScreen;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Tablet material details: the catalog's materials on the left, kept at their scroll position and
 * expanded groups, the chosen material on the right.
 */
public class DetailsTabletScreen extends DualPaneScreen<InfoRouter,
        DetailsTabletScreen.DetailsTabletPresenter,
        DetailsTabletScreen.DetailsTabletView,
        Interactor, MaterialsArguments> {

    @Inject
    public DetailsTabletScreen(DetailsTabletPresenter presenter, DetailsTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return MaterialsAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return DetailsAndroidScreen.class;
    }

    @Override
    public void setArguments(MaterialsArguments arguments) {
        super.setArguments(arguments);
        // This runs after super.setArguments, so the left pane gets the same MaterialsArguments
        // object that this screen has stored.
        setArgumentsToLeft(arguments);
    }

    /**
     * Adds nothing to the dual-pane presenter. It only binds the generic types for this screen.
     */
    public static class DetailsTabletPresenter extends DualPanePresenter<InfoRouter, DetailsTabletView, Interactor, MaterialsArguments> {
    }

    /**
     * Adds nothing to the dual-pane view. It only binds the presenter type for this screen.
     */
    public static class DetailsTabletView extends DualPaneView<DetailsTabletPresenter> {
    }
}
