/*
 * View for survey results. All of its behaviour comes from AttestationScoresAndroidView, bound to
 * SurveyScoresPresenter, and the module description is injected through the constructor.
 */
package com.elberex.results.screens.survey_scores;

import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.details_common.AttestationScoresAndroidView;

import javax.inject.Inject;

/**
 * View для показа результатов опроса
 */
public class SurveyScoresAndroidView extends AttestationScoresAndroidView<SurveyScoresPresenter> {
    @Inject
    public SurveyScoresAndroidView(ResultsModuleDescription description) {
        super(description);
    }
}
