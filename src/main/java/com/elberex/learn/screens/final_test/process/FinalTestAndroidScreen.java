/*
 * Assembles the test-taking screen from its presenter, its view and the shared final-test
 * interactor, with TestArguments naming the training's test.
 */
package com.elberex.learn.screens.final_test.process;

import com.elberex.finaltest.screens.common_test.TestArguments;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

/**
 * Taking the final test. Back asks whether to leave the attempt.
 */
public class FinalTestAndroidScreen extends Screen<LearnAndroidRouter, FinalTestPresenter, FinalTestAndroidView, FinalTestCommonInteractor, TestArguments> {
    @Inject
    public FinalTestAndroidScreen(FinalTestPresenter presenter, FinalTestAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Returning false keeps this screen, and the presenter decides whether to show the exit
        // dialog.
        getPresenter().onBackClick();
        return false;
    }
}
