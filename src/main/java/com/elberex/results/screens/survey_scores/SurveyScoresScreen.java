package com.elberex.results.screens.survey_scores;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.attestation_common.AttestationScoresArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class SurveyScoresScreen extends Screen<ResultsAndroidRouter, SurveyScoresPresenter, SurveyScoresAndroidView, SurveyScoresInteractor, AttestationScoresArguments> {
    @Inject
    public SurveyScoresScreen(SurveyScoresPresenter presenter, SurveyScoresAndroidView view, SurveyScoresInteractor interactor) {
        super(presenter, view, interactor);
    }
}
