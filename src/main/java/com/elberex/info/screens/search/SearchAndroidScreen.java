/*
 * Builds the search screen from the search presenter and view and the materials interactor, so the
 * search reads the same material data as the plain materials list.
 */
package com.elberex.info.screens.search;

import com.elberex.info.InfoRouter;
import com.elberex.info.screens.materials.MaterialsArguments;
import com.elberex.info.screens.materials.MaterialsInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Search of the info materials.
 */
public class SearchAndroidScreen extends Screen<InfoRouter, SearchPresenter, SearchAndroidView, MaterialsInteractor, MaterialsArguments> {

    @Inject
    public SearchAndroidScreen(SearchPresenter presenter, SearchAndroidView view, MaterialsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
