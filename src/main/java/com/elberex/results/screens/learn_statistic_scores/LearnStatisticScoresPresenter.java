/*
 * Reads the course, its statistic, its final test and that test's statistic through the
 * interactor, and drives the two blocks of the scores view. As with the chart presenter, phones
 * refresh on show and tablets refresh on new arguments.
 */
package com.elberex.results.screens.learn_statistic_scores;

import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsInteractor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

/**
 * A course's scores: the interaction scores of the course and those of its final test's best turn,
 * each against its maximum. A block without a maximum is hidden.
 */
public class LearnStatisticScoresPresenter
        extends Presenter<ResultsAndroidRouter, LearnStatisticScoresAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {
    private final boolean isTablet;

    @Inject
    public LearnStatisticScoresPresenter(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    public void showed() {
        if (!isTablet) {
            refreshView();
        }
    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments) {
        super.setArguments(arguments);
        if (isTablet) {
            refreshView();
        }
    }

    private void refreshView() {
        // Returns early on missing arguments or an id of 0 or less, leaving both blocks as they
        // were.
        if (getArguments() == null || getArguments().trainingId <= 0) {
            return;
        }
        int trainingId = getArguments().trainingId;
        Training training = getInteractor().getTraining(trainingId);
        TrainingStatistic statistic = getInteractor().getTrainingStatistic(trainingId);
        // The course block needs a positive maximum. For example, 20 scores with 15 earned shows
        // 15 of 20, and the diagram gets 20 against 15.
        if (training.getScores() > 0) {
            getView().showInteractionScores();
            getView().setUserScores(statistic.getUserScores());
            getView().setTotalScores(training.getScores());
            getView().setUpTotalDiagram(training.getScores(), statistic.getUserScores());
        } else {
            getView().hideInteractionScores();
        }
        FinalTest finalTest = getInteractor().getFinalTest(trainingId);
        // The maximum is the number of questions times getScores; for example, 10 questions at 2
        // give 20. No final test gives 0, which hides the block.
        int testMax = finalTest == null ? 0 : finalTest.getQuestions().size() * finalTest.getScores();
        if (testMax > 0) {
            // The statistic is only fetched when there is a maximum. With no statistic recorded
            // the user shows 0, for example 0 of 20.
            FinalTestStatistic testStatistic = getInteractor().getFinalTestStatistic(trainingId);
            int testScores = testStatistic == null ? 0 : testStatistic.getUserScores();
            getView().showTestStatistic();
            getView().setUserTestScores(testScores);
            getView().setTotalTestScores(testMax);
            getView().setUpTestDiagram(testMax, testScores);
        } else {
            getView().hideTestStatistic();
        }
    }
}
