/*
 * Loads the test by the training id from its arguments, takes the chosen attempt's results from
 * the test's statistic, and passes them to the view as a list. A tap goes back to the router with
 * the same training and attempt plus the tapped position, and the answers screen opens at that
 * question.
 */
package com.elberex.learn.screens.final_test.details;

import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;

import javax.inject.Inject;

/**
 * The questions of an attempt by status; a tap opens that question's answers.
 */
public class FinalTestDetailsPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestDetailsAndroidView, FinalTestCommonInteractor, FinalTestDetailsArguments> {

    @Inject
    public FinalTestDetailsPresenter(TimeController timeController, StrictModeHandler strictModeHandler, ConfigurationManager configurationManager) {
        super(timeController, strictModeHandler, configurationManager);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        FinalTest test = getInteractor().getTest(getArguments().getSectionId());
        getView().setTitle(getInteractor().getTrainingName(getArguments().getSectionId()));
        getView().setListData(getInteractor().getResults(test, getInteractor().getFinalTestStatistic(test.getId()), getArguments().isSequence()));
    }

    @Override
    public boolean isStrictMode() {
        // Reviewing an attempt never runs in strict mode.
        return false;
    }

    public void onQuestionClick(int position) {
        // position is the index of the tapped result in the list and becomes questionId for the
        // answers screen.
        getRouter().showFinalTestAnswers(getArguments().getSectionId(), getArguments().isSequence(), position);
    }
}
