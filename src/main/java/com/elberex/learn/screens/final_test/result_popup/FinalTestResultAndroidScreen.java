/*
 * Assembles the result popup from its presenter, its view and the shared final-test interactor,
 * with FinalTestResultArguments naming the training and attempt.
 */
package com.elberex.learn.screens.final_test.result_popup;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class FinalTestResultAndroidScreen extends Screen<LearnAndroidRouter, FinalTestResultPresenter, FinalTestResultAndroidView, FinalTestCommonInteractor, FinalTestResultArguments> {
    @Inject
    public FinalTestResultAndroidScreen(FinalTestResultPresenter presenter, FinalTestResultAndroidView view, FinalTestCommonInteractor interactor) {
        super(presenter, view, interactor);
    }
}
