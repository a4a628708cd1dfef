package com.elberex.results.screens.survey_scores;

import com.elberex.attestation.data.db.interview_statistic.InterviewStatistic;
import com.elberex.attestation.data.providers.interview_statistic.InterviewStatisticProvider;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.results.screens.attestation_common.AttestationInteractor;

import javax.inject.Inject;

/**
 * Interactor для работы с данными для показа результатов опроса
 */
public class SurveyScoresInteractor extends AttestationInteractor {
    private final InterviewStatisticProvider statisticProvider;

    @Inject
    public SurveyScoresInteractor(ResultsContextInteractorService contextService,
                                  InterviewStatisticProvider statisticProvider) {
        super(contextService);
        this.statisticProvider = statisticProvider;
    }

    /**
     * Rebuilds the list item from the stored survey statistic. getOrCreate means a survey that has
     * never been started still yields a statistic.
     */
    @Override
    public MaterialListBean updateMaterial(MaterialListBean material) {
        InterviewStatistic statistic = statisticProvider.getOrCreate(material.getId());

        // Surveys carry no score, so the child count and both results are 0. The item is always
        // finished; a survey is PASSED once completed and NOT_PASSED_YET before, never FAILED.
        return new MaterialListBean(
                material.getId(),
                material.getName(),
                null, // description
                0,    // childCount
                material.getTurns(),
                statistic.getStartTime(),
                statistic.getTimestamp(),
                material.getOrder(),
                statistic.getCompleted() ? MaterialStatus.PASSED : MaterialStatus.NOT_PASSED_YET,
                ResultType.Survey,
                false, // wasCached
                true,  // isFinished
                false, // isChecked
                false, // isChecking
                0,     // maxResult
                0      // result

        );
    }
}
