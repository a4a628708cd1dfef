/*
 * Fills the training statistics detail view with data the interactor fetches for the trainingId in
 * its arguments, and routes to the training itself on request. When the data loads depends on the
 * device. On a tablet the pane reloads each time new arguments arrive; on a phone it loads when
 * the screen is shown. refreshView gathers the training, its statistic, its final test and that
 * test's statistic, then decides which dates and attempt counts to display.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.core.data.ResultType;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Locale;

import javax.inject.Inject;

public class LearnStatisticDetailsPresenter
        extends Presenter<ResultsAndroidRouter, LearnStatisticDetailsAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments>
{
    private final ResultsAnalytics analytics;

    /**
     * Decides whether setArguments or showed triggers refreshView.
     */
    private boolean isTablet;

    @Inject
    public LearnStatisticDetailsPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet)
    {
        this.analytics = analytics;
        this.isTablet = isTablet;
    }

    @Override
    public void showed()
    {
        if (!isTablet)
        {
            refreshView();
        }
    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments)
    {
        super.setArguments(arguments);

        if (isTablet)
        {
            refreshView();
        }
    }

    /**
     * Logs the navigation before routing. Arguments must already be set, since trainingId is read
     * from them.
     */
    public void onGoToTrainingClick()
    {
        analytics.onNavigateToCourse();
        getRouter().startTrainingScreen(getArguments().trainingId);
    }

    private void refreshView()
    {
        // With no arguments, or with a trainingId of zero or below, no view setter is called at
        // all.
        if (getArguments() != null)
        {
            int trainingId = getArguments().trainingId;
            if (trainingId > 0)
            {
                // The training, its statistic and its final test are used below without null
                // checks, so each must exist for a positive id. Only the final test statistic may
                // be missing.
                TrainingStatistic statistic = getInteractor().getTrainingStatistic(trainingId);
                Training training = getInteractor().getTraining(trainingId);
                FinalTestStatistic testStatistic = getInteractor().getFinalTestStatistic(trainingId);
                FinalTest currentFinalTest = getInteractor().getFinalTest(trainingId);

                getView().setTrainingName(String.format(Locale.getDefault(), "%s %s",
                        getInteractor().getPrefix(ResultType.Training),
                        training.getName()));
                long date = statistic.getTimestamp();
                long startDate = statistic.getStartTime();

                if (startDate > 0)
                {
                    getView().setStartDate(startDate);
                }
                else
                {
                    getView().setEmptyStartDate();
                }

                // A report date is shown only when a start time exists too. A start of 0 with any
                // positive timestamp still shows the no-date hint.
                if (startDate > 0 && date > 0)
                {
                    getView().setReportDate(date);
                }
                else
                {
                    getView().setEmptyReportDate();
                }

                getView().setImage(training.getImage());

                // Without a final test statistic the attempts read 0, so a test allowing three
                // turns shows 0/3.
                getView().setTries(testStatistic != null ? testStatistic.getCurrentTurn() : 0,
                        currentFinalTest.getTurnsCount());
            }
        }
    }
}
