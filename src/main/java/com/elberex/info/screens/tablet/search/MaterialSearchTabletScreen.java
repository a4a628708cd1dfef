/*
 * Puts the material search screen in the left pane and the material details screen in the right.
 * The arguments given to this screen also go to the left pane, so the search works on that
 * catalog. The view type extends SearchTabletView, which can hide and show the right pane.
 */
package com.elberex.info.screens.tablet.search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.details.DetailsAndroidScreen;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.search.SearchAndroidScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * Tablet material search: the search on the left, the chosen material on the right.
 */
public class MaterialSearchTabletScreen extends SearchTabletScreen<InfoRouter,
        MaterialSearchTabletScreen.MaterialSearchTabletPresenter,
        MaterialSearchTabletScreen.MaterialSearchTabletView,
        Interactor, MaterialsArguments> {

    @Inject
    public MaterialSearchTabletScreen(MaterialSearchTabletPresenter presenter, MaterialSearchTabletView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    protected Class<? extends Screen> getLeftScreenClass() {
        return SearchAndroidScreen.class;
    }

    @Override
    protected Class<? extends Screen> getRightScreenClass() {
        return DetailsAndroidScreen.class;
    }

    /**
     * The search on the left takes the catalog to search.
     */
    @Override
    public void setArguments(MaterialsArguments arguments) {
        // The base class stores the arguments before they are forwarded to the left pane.
        super.setArguments(arguments);
        setArgumentsToLeft(arguments);
    }

    /**
     * Adds nothing to the dual-pane presenter. It only binds the generic types.
     */
    public static class MaterialSearchTabletPresenter extends DualPanePresenter<InfoRouter, MaterialSearchTabletView, Interactor, MaterialsArguments> {
    }

    /**
     * Adds nothing to SearchTabletView. It only binds the presenter type.
     */
    public static class MaterialSearchTabletView extends SearchTabletView<MaterialSearchTabletPresenter> {
    }
}
