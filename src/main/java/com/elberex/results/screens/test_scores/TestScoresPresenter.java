/*
 * Presenter for the test result details. updateDetails shows the maximum and user scores, or hides
 * the score layout. If the test is flagged as checked, it also clears the flag, stores the test
 * and starts a sync. showed and hided register and remove this presenter on the app event bus, so
 * SyncDone refreshes the view only while the screen is shown.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.attestation.data.db.tests.Test;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.events.AppEvent;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.AppEventListener;
import com.elberex.core.events.CoreEvents;
import com.elberex.results.ResultsAnalytics;
import com.elberex.results.screens.attestation_common.AttestationPresenter;

import javax.inject.Inject;

public class TestScoresPresenter extends AttestationPresenter<TestScoresAndroidView, TestScoresInteractor> implements  AppEventListener {
    private AppEventBus eventBus;

    @Inject
    public TestScoresPresenter(ResultsAnalytics analytics, @IsTablet boolean isTablet, AppEventBus eventBus) {
        super(analytics, isTablet);
        this.eventBus = eventBus;
    }

    @Override
    public void showed() {
        super.showed();
        eventBus.addListener(this);
    }

    @Override
    public void hided() {
        super.hided();
        eventBus.removeListener(this);
    }

    @Override
    public void updateDetails() {
        int scores = getInteractor().getScores(material.getId());
        int userScores = getInteractor().getUserScores(material.getId());

        // Both values must be non-negative. A negative from either one hides the whole layout
        // instead of showing a partial pair.
        if (scores >= 0 && userScores >= 0){
            getView().setScores(scores, userScores);
        } else {
            getView().hideScoresLayout();
        }

        // The flag is cleared on the object before syncIsChecked stores it, so the cleared state
        // is what gets saved before sync starts. Reversing these steps would save the test still
        // marked checked.
        Test test = getInteractor().getTest(material.getId());
        if (test.isChecked()){
            test.setChecked(false);
            getInteractor().syncIsChecked(test);
            getInteractor().sync();
        }
    }

    @Override
    public void onGoToClick() {
        analytics.onNavigateToTest();
        getRouter().startTestScreen(material.getId());
    }

    @Override
    public void onEvent(AppEvent event) {
        if (event instanceof CoreEvents.SyncDone){
            updateView();
        }
    }
}
