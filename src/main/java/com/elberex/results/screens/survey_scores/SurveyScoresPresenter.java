/*
 * Presenter for survey results. updateDetails hides the scores layout, since survey items carry no
 * score. onGoToClick reports the navigation to analytics, then opens the survey screen for the
 * current material's id.
 */
package com.elberex.results.screens.survey_scores;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.screens.attestation_common.AttestationPresenter;

import javax.inject.Inject;

public class SurveyScoresPresenter extends AttestationPresenter<SurveyScoresAndroidView, SurveyScoresInteractor> {
    @Inject
    SurveyScoresPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet) {
        super(analytics, isTablet);
    }

    @Override
    public void updateDetails() {
        getView().hideScoresLayout();
    }

    @Override
    public void onGoToClick() {
        analytics.onNavigateToSurvey();
        getRouter().startSurveyScreen(material.getId());
    }
}
