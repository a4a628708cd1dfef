/*
 * Fills the chart view with the course's day-time and week-time counts from the interactor. On
 * phones this happens when the screen is shown; on tablets it happens when the container passes
 * new arguments to the right pane.
 */
package com.elberex.results.screens.learn_statistic_chart;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsInteractor;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Collections;

import javax.inject.Inject;

/**
 * When the user learnt the course: its statistic's counts per time of day (4) and per weekday (7).
 * A statistic the server never sent counts zero everywhere.
 */
public class LearnStatisticChartPresenter
        extends Presenter<ResultsAndroidRouter, LearnStatisticChartAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {
    private final boolean isTablet;

    @Inject
    public LearnStatisticChartPresenter(@IsTablet boolean isTablet) {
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
        // Missing arguments or a course id of 0 or less return before the interactor is asked, so
        // the view keeps what it already showed.
        if (getArguments() == null || getArguments().trainingId <= 0) {
            return;
        }
        TrainingStatistic statistic = getInteractor().getTrainingStatistic(getArguments().trainingId);
        // Each missing list is replaced by zeros of the length the view takes; for example, a null
        // day-time list becomes [0, 0, 0, 0].
        getView().initDates(statistic.getDayTime() != null ? statistic.getDayTime() : Collections.nCopies(4, 0),
                statistic.getWeekTime() != null ? statistic.getWeekTime() : Collections.nCopies(7, 0));
    }
}
