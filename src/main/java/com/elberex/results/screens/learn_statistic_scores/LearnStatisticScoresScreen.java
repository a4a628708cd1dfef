/*
 * Binds the scores presenter and view to LearnStatisticDetailsInteractor. It is the second child
 * of LearnStatisticScreen, whose setArguments passes it the course id that the presenter checks
 * before reading any scores.
 */
package com.elberex.results.screens.learn_statistic_scores;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.dual_learn_stat_common.LearnStatisticDetailsArguments;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsInteractor;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class LearnStatisticScoresScreen extends Screen<ResultsAndroidRouter, LearnStatisticScoresPresenter, LearnStatisticScoresAndroidView, LearnStatisticDetailsInteractor, LearnStatisticDetailsArguments> {
    @Inject
    public LearnStatisticScoresScreen(LearnStatisticScoresPresenter presenter, LearnStatisticScoresAndroidView view, LearnStatisticDetailsInteractor interactor) {
        super(presenter, view, interactor);
    }
}
