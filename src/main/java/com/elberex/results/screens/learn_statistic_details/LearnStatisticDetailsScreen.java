/*
 * Wires the details presenter and view to LearnStatisticDetailsInteractor. LearnStatisticScreen
 * assembles it first among its three children, so its view also supplies the container's menu.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;

import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticDetailsScreen extends Screen<ResultsAndroidRouter, LearnStatisticDetailsPresenter, LearnStatisticDetailsAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {
    @Inject
    public LearnStatisticDetailsScreen(LearnStatisticDetailsPresenter presenter, LearnStatisticDetailsAndroidView view, LearnStatisticDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
