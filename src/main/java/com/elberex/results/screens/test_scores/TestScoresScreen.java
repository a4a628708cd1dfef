package com.elberex.results.screens.test_scores;

import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.screens.attestation_common.AttestationScoresArguments;
import com.elberex.screens.Screen;

import javax.inject.Inject;

public class TestScoresScreen extends Screen<ResultsAndroidRouter, TestScoresPresenter, TestScoresAndroidView, TestScoresInteractor, AttestationScoresArguments> {
    @Inject
    public TestScoresScreen(TestScoresPresenter presenter, TestScoresAndroidView view, TestScoresInteractor interactor) {
        super(presenter, view, interactor);
    }
}
