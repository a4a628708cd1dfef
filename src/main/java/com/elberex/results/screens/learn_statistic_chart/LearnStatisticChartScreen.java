/*
 * Binds the chart presenter and view to LearnStatisticDetailsInteractor, the same interactor class
 * the details and scores screens use. The chart therefore reads the course statistic from the
 * learn module's database. LearnStatisticScreen assembles it as its third child.
 */
package com.elberex.results.screens.learn_statistic_chart;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticChartScreen extends Screen<ResultsAndroidRouter, LearnStatisticChartPresenter, LearnStatisticChartAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {
    @Inject
    public LearnStatisticChartScreen(LearnStatisticChartPresenter presenter, LearnStatisticChartAndroidView view, LearnStatisticDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
