/*
 * Assembles the screen that reviews a final-test attempt's answers from its presenter, its view
 * and the shared final-test interactor; FinalTestAnswersArguments picks the training, the attempt
 * and the first question.
 */
package com.elberex.learn.screens.final_test.answers;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class FinalTestAnswersAndroidScreen extends Screen<LearnAndroidRouter, FinalTestAnswersPresenter, FinalTestAnswersAndroidView, FinalTestCommonInteractor, FinalTestAnswersArguments> {
    @Inject
    public FinalTestAnswersAndroidScreen(FinalTestAnswersPresenter presenter, FinalTestAnswersAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
