/*
 * Reads the test and its statistic by the training id and takes the best or the last score
 * according to isSequence. It then shows the percentage with a pass flag and hides details when
 * the merged settings forbid them. Close goes back to the sections, and details swaps the popup
 * for the details screen.
 */
package com.elberex.learn.screens.final_test.result_popup;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * The score of an attempt in percent of the test's maximum, passed from the test's pass mark on.
 */
public class FinalTestResultPresenter extends Presenter<LearnAndroidRouter, FinalTestResultAndroidView, FinalTestCommonInteractor, FinalTestResultArguments> {

    @Inject
    public FinalTestResultPresenter() {
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        FinalTest test = getInteractor().getTest(getArguments().getSectionId());
        FinalTestStatistic statistic = getInteractor().getFinalTestStatistic(getArguments().getSectionId());
        int scores = getArguments().isSequence() ? statistic.userScores : statistic.lastUserScores;
        // Maximum is the number of questions times the points each: 10 questions at 2 points give
        // 20.
        int maximum = test.getQuestions().size() * test.getScores();
        // Integer division truncates, so 13 of 20 gives 65; a maximum of 0 gives 0 instead of
        // dividing by zero.
        int percent = maximum > 0 ? scores * 100 / maximum : 0;
        // The attempt counts as passed when the percent reaches percentGood, so a score equal to
        // it passes.
        getView().showResult(percent, scores, percent >= test.getPercentGood());
        if (!getInteractor().getMergedTestSettings(test.getTestSettings()).allowSeeDetails) {
            getView().hideDetails();
        }
    }

    public void onDetailsClick() {
        // The popup is closed before the details screen opens.
        getRouter().back();
        getRouter().showFinalTestDetails(getArguments().getSectionId(), getArguments().isSequence());
    }

    public void onCloseClick() {
        getRouter().goBackToSections();
    }
}
