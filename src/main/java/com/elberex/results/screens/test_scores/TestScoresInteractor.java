/*
 * Reads test definitions and per-test statistics through their providers and turns them into list
 * items and score figures for the test results screen. updateMaterial merges a material with its
 * statistic and test into a MaterialListBean whose status comes from a percentage score.
 * getScores, getUserScores and getTest feed the presenter's details view. syncIsChecked stores a
 * test's checked state locally, and sync then starts a synchronization.
 */
package com.elberex.results.screens.test_scores;

import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.db.tests.Test;
import com.elberex.attestation.data.providers.AttestationIsCheckedProvider;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.MaterialStatus;
import com.elberex.core.data.ResultType;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.results.ResultsContextInteractorService;
import com.elberex.results.screens.attestation_common.AttestationInteractor;

import javax.inject.Inject;

public class TestScoresInteractor extends AttestationInteractor {
    private final TestStatisticProvider testStatisticProvider;
    private final TestProvider testProvider;
    private AttestationIsCheckedProvider isCheckedProvider;
    private AttestationSynchronizationService synchronizationService;

    @Inject
    public TestScoresInteractor(ResultsContextInteractorService contextService,
                                AttestationIsCheckedProvider isCheckedProvider,
                                AttestationSynchronizationService synchronizationService,
                                TestStatisticProvider testStatisticProvider,
                                TestProvider testProvider) {
        super(contextService);

        this.isCheckedProvider = isCheckedProvider;
        this.synchronizationService = synchronizationService;
        this.testStatisticProvider = testStatisticProvider;
        this.testProvider = testProvider;
    }

    /**
     * The EmptyUpdateListener means nothing is reported back through the listener. Callers that
     * need to know when sync finishes must learn it some other way.
     */
    public void sync() {
        synchronizationService.sync(new EmptyUpdateListener());
    }

    /**
     * Adds the test id to the checked provider and stores the test object back through
     * testProvider. Any change the caller made to the test, such as clearing its checked flag, is
     * saved with it.
     */
    public void syncIsChecked(Test test) {
        isCheckedProvider.addTest(test.getId());
        testProvider.addObject(test);
    }

    /**
     * The maximum is the per-question score times the question count, e.g. 5 points × 20 questions
     * = 100. updateMaterial uses getMaxScores() instead.
     */
    public int getScores(int testId) {
        Test test = testProvider.getObject(testId);
        return test.getScores() * test.getQuestionCount();
    }

    public Test getTest(int testId) {
        return testProvider.getObject(testId);
    }


    public int getUserScores(int testId) {
        return testStatisticProvider.getObject(testId).getUserScores();
    }

    @Override
    public MaterialListBean updateMaterial(MaterialListBean material) {
        TestStatistic statistic = testStatisticProvider.getOrCreate(material.getId());
        Test test = testProvider.getObject(material.getId());

        float maxResult = 100F;

        // Converts the user's score into a percentage, truncated toward zero. For example,
        // maxScores 40 and userScores 30 give 100/40 = 2.5, then 2.5 × 30 = 75. With maxScores 0,
        // Java float division gives infinity: a positive score casts to Integer.MAX_VALUE, and a
        // zero score gives NaN, which casts to 0.
        int result = (int) ((float) maxResult / (float) test.getMaxScores() * statistic.getUserScores());

        MaterialStatus status;
        // A current turn of 0 means no attempt yet. After that, only a result strictly above
        // getPercentGood() passes, so percentGood 75 with a result of 75 gives FAILED.
        if (statistic.getCurrentTurn() == 0) {
            status = MaterialStatus.NOT_PASSED_YET;
        } else {
            status = result > test.getPercentGood()
                    ? MaterialStatus.PASSED
                    : MaterialStatus.FAILED;
        }

        // The last two arguments are raw scores (getMaxScores and userScores), not the percentage
        // above. That percentage only decides the status.
        return new MaterialListBean(
                material.getId(),
                material.getName(),
                null,                     // description
                statistic.getCurrentTurn(),
                material.getTurns(),
                statistic.getStartTime(),
                statistic.getTimestamp(),
                material.getOrder(),
                status,
                ResultType.Test,
                false,                    // wasCached
                true,                    // isFinished
                test.isChecked(),
                statistic.isChecking(),   // isChecking
                test.getMaxScores(),
                statistic.userScores
        );
    }
}
