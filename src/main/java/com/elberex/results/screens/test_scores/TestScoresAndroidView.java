/*
 * View for test results. It inherits everything from AttestationScoresAndroidView, binds it to
 * TestScoresPresenter, and receives the module description by injection.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.details_common.AttestationScoresAndroidView;

import javax.inject.Inject;

public class TestScoresAndroidView extends AttestationScoresAndroidView<TestScoresPresenter> {
    @Inject
    public TestScoresAndroidView(ResultsModuleDescription description) {
        super(description);
    }
}
