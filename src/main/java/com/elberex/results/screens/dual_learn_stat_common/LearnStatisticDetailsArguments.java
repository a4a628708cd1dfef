/*
 * Course id shared by the statistic screens; the chart and scores presenters ignore ids of 0 or
 * below.
 */
package com.elberex.results.screens.dual_learn_stat_common;

import com.elberex.screens.ScreenArguments;

/**
 * The course whose statistics are shown.
 */
public class LearnStatisticDetailsArguments implements ScreenArguments {
    public final int trainingId;

    public LearnStatisticDetailsArguments(int trainingId) {
        this.trainingId = trainingId;
    }
}
