/*
 * Assembles the screen that lists an attempt's results from its presenter, its view and the shared
 * final-test interactor, using FinalTestDetailsArguments.
 */
package com.elberex.learn.screens.final_test.details;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class FinalTestDetailsAndroidScreen extends Screen<LearnAndroidRouter, FinalTestDetailsPresenter, FinalTestDetailsAndroidView, FinalTestCommonInteractor, FinalTestDetailsArguments> {
    @Inject
    public FinalTestDetailsAndroidScreen(FinalTestDetailsPresenter presenter, FinalTestDetailsAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
