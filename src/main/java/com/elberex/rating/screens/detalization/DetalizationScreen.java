/*
 * Binds DetalizationPresenter, DetalizationView and DetalizationInteractor into one injected
 * screen, and lets callers show or hide the view's empty placeholder by forwarding to the view.
 */
package com.elberex.rating.screens.detalization;

import com.elberex.rating.RatingAndroidRouter;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class DetalizationScreen extends Screen< RatingAndroidRouter, DetalizationPresenter, DetalizationView, DetalizationInteractor, DetalizationArguments >
{
    @Inject
    private DetalizationScreen(
            DetalizationPresenter presenter,
            DetalizationView view,
            DetalizationInteractor interactor )
    {
        super( presenter, view, interactor );
    }

    public void hideEmptyView()
    {
        getView().hideEmptyView();
    }

    public void showEmptyView()
    {
        getView().showEmptyView();
    }
}
