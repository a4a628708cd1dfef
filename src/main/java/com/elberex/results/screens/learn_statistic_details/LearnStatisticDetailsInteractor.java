/*
 * Gathers, by course id, the four records the statistic screens need, each from its own provider,
 * plus the type prefix from ResultsContextInteractorService. This class keeps no copies, so each
 * presenter refresh asks the providers again.
 */
package com.elberex.results.screens.learn_statistic_details;

import com.elberex.core.data.ResultType;
import com.elberex.core.data.db.tables.training.Training;
import com.elberex.learn.data.db.providers.final_test.FinalTestProvider;
import com.elberex.learn.data.db.providers.statistic.FinalTestStatisticProvider;
import com.elberex.learn.data.db.providers.statistic.TrainingStatisticProvider;
import com.elberex.learn.data.db.providers.training.TrainingProvider;
import com.elberex.learn.data.db.tables.final_test.FinalTest;
import com.elberex.learn.data.db.tables.statistic.FinalTestStatistic;
import com.elberex.learn.data.db.tables.statistic.TrainingStatistic;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.screens.types.base.interactor.Interactor;

import javax.inject.Inject;

/**
 * A course's statistic, the course and its final test from the learn module's database.
 */
public class LearnStatisticDetailsInteractor extends Interactor {
    private final TrainingStatisticProvider trainingStatisticProvider;
    private final TrainingProvider trainingProvider;
    private final FinalTestStatisticProvider finalTestStatisticProvider;
    private final FinalTestProvider finalTestProvider;
    private final ResultsContextInteractorService contextService;

    @Inject
    public LearnStatisticDetailsInteractor(TrainingStatisticProvider trainingStatisticProvider, TrainingProvider trainingProvider,
                                           FinalTestStatisticProvider finalTestStatisticProvider, FinalTestProvider finalTestProvider,
                                           ResultsContextInteractorService contextService) {
        this.trainingStatisticProvider = trainingStatisticProvider;
        this.trainingProvider = trainingProvider;
        this.finalTestStatisticProvider = finalTestStatisticProvider;
        this.finalTestProvider = finalTestProvider;
        this.contextService = contextService;
    }

    /**
     * Unlike the other three getters it uses getOrCreate; the chart and scores presenters read the
     * result without a null check.
     */
    public TrainingStatistic getTrainingStatistic(int trainingId) {
        return trainingStatisticProvider.getOrCreate(trainingId);
    }

    public Training getTraining(int trainingId) {
        return trainingProvider.getObject(trainingId);
    }

    /**
     * Looked up by the course id, not by a test id. The scores presenter counts a null result as 0
     * points.
     */
    public FinalTestStatistic getFinalTestStatistic(int trainingId) {
        return finalTestStatisticProvider.getObject(trainingId);
    }

    /**
     * Also looked up by course id. A null result gives a maximum of 0, so the scores presenter
     * hides the test block.
     */
    public FinalTest getFinalTest(int trainingId) {
        return finalTestProvider.getObject(trainingId);
    }

    /**
     * Test and Survey get their own prefix; every other type gets the course prefix.
     */
    public String getPrefix(ResultType type) {
        return contextService.getPrefix(type);
    }
}
