/*
 * Wires FinalTestPopupPresenter, FinalTestPopupAndroidView and FinalTestCommonInteractor into one
 * Screen routed by LearnAndroidRouter and given FinalTestPopupArguments.
 */
package com.elberex.learn.screens.final_test.start_popup;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class FinalTestPopupAndroidScreen extends Screen<LearnAndroidRouter, FinalTestPopupPresenter, FinalTestPopupAndroidView, FinalTestCommonInteractor, FinalTestPopupArguments> {
    /**
     * All three parts arrive by injection and go straight to the Screen constructor.
     */
    @Inject
    public FinalTestPopupAndroidScreen(FinalTestPopupPresenter presenter, FinalTestPopupAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
