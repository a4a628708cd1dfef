/*
 * All data is built in viewCreated. It loads the test and its statistic, takes the per-question
 * results and the question list for the chosen attempt from the interactor, and hands both to the
 * certification view. The results stay in a field so that the item codes and the status bar read
 * the same status for each position. isStrictMode reports false.
 */
package com.elberex.learn.screens.final_test.answers;

import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.screens.questions.base.CertificationPresenter;
import com.elberex.certification.screens.questions.base.StrictModeHandler;
import com.elberex.certification.screens.questions.base.TimeController;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.screens.final_test.FinalTestCommonInteractor;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * An attempt's answers, one question a page, read only, opened at the tapped question. Right and
 * wrong are marked only when the settings show correct answers.
 */
public class FinalTestAnswersPresenter extends CertificationPresenter<LearnAndroidRouter, FinalTestAnswersAndroidView, FinalTestCommonInteractor, FinalTestAnswersArguments> {
    /**
     * One result per question position, from the attempt chosen by isSequence; positions past its
     * end count as not answered.
     */
    private List<Answer> results;

    @Inject
    public FinalTestAnswersPresenter(TimeController timeController, StrictModeHandler strictModeHandler, ConfigurationManager configurationManager) {
        super(timeController, strictModeHandler, configurationManager);
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        FinalTest test = getInteractor().getTest(getArguments().getSectionId());
        FinalTestStatistic statistic = getInteractor().getFinalTestStatistic(test.getId());
        results = getInteractor().getResults(test, statistic, getArguments().isSequence());
        // Selection is turned off before any data is set, so the questions can't be changed.
        getView().setAnswersEnabled(false);
        getView().setTitle(getInteractor().getTrainingName(test.getId()));
        List<Question<?>> questions = new ArrayList<>();
        // The interactor returns raw questions, and they are copied one by one into the
        // wildcard-typed list that setData takes.
        for (Question question : getInteractor().getMcqAnswers(test, statistic, getArguments().isSequence())) {
            questions.add(question);
        }
        getView().setData(questions);
        getView().showAnswers(getInteractor().getMergedTestSettings(test.getTestSettings()).showCorrectAnswers);
        // questionId is a position, so the pager opens at the tapped question.
        getView().showQuestion(getArguments().getQuestionId());
    }

    @Override
    public boolean isStrictMode() {
        return false;
    }

    private Result.Status statusAt(int position) {
        // Guards against a results list shorter than the questions: with three results, position 3
        // gives NOT_ANSWERED. Each element must be a Result for the cast.
        return position < results.size() ? ((Result) results.get(position)).getStatus() : Result.Status.NOT_ANSWERED;
    }

    @Override
    public int getStatusForItemOnPosition(int position) {
        // Maps each status to the item code the base class uses: CORRECT -1, WRONG -2, ANSWERED
        // -4, anything else 0.
        switch (statusAt(position)) {
            case CORRECT:
                return -1;
            case WRONG:
                return -2;
            case ANSWERED:
                return -4;
            default:
                return 0;
        }
    }

    @Override
    public void onPageChanged(Question<?> question, int position) {
        // The status bar is updated before the base class handles the page change.
        switch (statusAt(position)) {
            case CORRECT:
                getView().showAnsweredStatus(true);
                break;
            case WRONG:
                getView().showAnsweredStatus(false);
                break;
            case ANSWERED:
                getView().showAnswered();
                break;
            default:
                getView().showNoAnswer();
        }
        super.onPageChanged(question, position);
    }
}
