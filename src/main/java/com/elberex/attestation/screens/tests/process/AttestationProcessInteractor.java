/*
 * Backs the test-taking flow. getTest gives the questions in order, incrementTurnsCount yields the
 * attempt number, startSession marks the start time, and endSessionOnce closes the attempt once,
 * calling endSession only when it finished successfully. endSession writes the last results and
 * score, keeps the best attempt, raises the turn count and then syncs. startTime and endedSession
 * live on the instance, so startSession must come before the end, and a second end on the same
 * instance is ignored.
 */
package com.elberex.attestation.screens.tests.process;

import com.elberex.attestation.data.beans.FullTest;
import com.elberex.attestation.data.db.test_statistic.TestStatistic;
import com.elberex.attestation.data.providers.test.TestProvider;
import com.elberex.attestation.data.providers.test.TestQuestionProvider;
import com.elberex.attestation.data.providers.test_statistic.TestStatisticProvider;
import com.elberex.attestation.sync.AttestationSynchronizationService;
import com.elberex.core.services.synchronization.EmptyUpdateListener;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.finaltest.TestStrictMode;
import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.QuestionCommon;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.finaltest.screens.common_test.CommonTestInteractor;
import com.elberex.finaltest.screens.common_test.OnEndSessionListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Runs one attempt of an attestation test: counts the turn, stores the answers with their score
 * and sends them.
 */
public class AttestationProcessInteractor extends CommonTestInteractor {
    private final TestProvider testProvider;
    private final TestQuestionProvider testQuestionProvider;
    private final TestStatisticProvider testStatisticProvider;
    private final AttestationSynchronizationService synchronizationService;
    private final TimeHandler timeHandler;
    /**
     * Supplied by injection through the TestStrictMode qualifier and fixed for the instance.
     */
    private final boolean strictMode;
    /**
     * Stays 0 if startSession is never called, and that 0 is then stored as the start.
     */
    private long startTime;
    /**
     * Never reset, so only the first endSessionOnce on this instance has any effect.
     */
    private boolean endedSession;

    @Inject
    public AttestationProcessInteractor(TestProvider testProvider, TestQuestionProvider testQuestionProvider,
                                        TestStatisticProvider testStatisticProvider,
                                        AttestationSynchronizationService synchronizationService,
                                        TimeHandler timeHandler, @TestStrictMode boolean strictMode) {
        this.testProvider = testProvider;
        this.testQuestionProvider = testQuestionProvider;
        this.testStatisticProvider = testStatisticProvider;
        this.synchronizationService = synchronizationService;
        this.timeHandler = timeHandler;
        this.strictMode = strictMode;
    }

    @Override
    public FullTest getTest(int testId) {
        // Sorts a copy, leaving the provider's list in its own order.
        LinkedList<QuestionCommon> questions = new LinkedList<>(testQuestionProvider.getQuestionsByTestID(testId));
        questions.sort((a, b) -> Integer.compare(a.getOrder(), b.getOrder()));
        return new FullTest(testProvider.getObject(testId), questions, null);
    }

    /**
     * In strict mode the turn is stored at once, so it counts even if the attempt is left.
     */
    @Override
    public int incrementTurnsCount(int testId) {
        TestStatistic statistic = testStatisticProvider.getOrCreate(testId);
        // With currentTurn 2 this returns 3; outside strict mode nothing is stored, and endSession
        // writes the turn later.
        int turn = statistic.currentTurn + 1;
        if (strictMode) {
            statistic.currentTurn = turn;
            statistic.completed = 1;
            statistic.changed = true;
            testStatisticProvider.addObject(statistic);
        }
        return turn;
    }

    @Override
    public void startSession(int testId) {
        startTime = timeHandler.getTime();
    }

    @Override
    public synchronized void endSessionOnce(boolean successfully, TestCommon test, Map<Integer, List<McqOptionItem>> testResults, int turn, OnEndSessionListener listener) {
        if (!endedSession) {
            endedSession = true;
            if (successfully) {
                // An unsuccessful end stores nothing but still notifies the listener.
                endSession(test, testResults, turn);
            }
            if (listener != null) {
                listener.onEndSession();
            }
        }
    }

    /**
     * The attempt's score is the count of fully right questions times the test's scores; the best
     * attempt stays as the user's result.
     */
    @Override
    public void endSession(TestCommon test, Map<Integer, List<McqOptionItem>> testResults, int turn) {
        TestStatistic statistic = testStatisticProvider.getOrCreate(test.getId());
        statistic.addLastUserResults(test.getQuestions(), testResults);
        // For example, 7 fully right questions at 2 each give 14.
        int score = statistic.getLastFinalTestCompletionScore(test) * test.getScores();
        statistic.lastUserScores = score;
        // Equal scores replace the saved best, so the latest of tied attempts wins: with a
        // previous best of 14, a new 14 replaces it and a new 12 keeps the old one. An empty or
        // missing best is always replaced.
        if (score >= statistic.userScores || statistic.userResults == null || statistic.userResults.isEmpty()) {
            statistic.userResults = statistic.lastUserResults;
            statistic.userScores = score;
        }
        statistic.setStartTime(startTime);
        statistic.setTimestamp(timeHandler.getTime());
        // Only raises the count: in strict mode incrementTurnsCount already stored this turn, so
        // it stays unchanged.
        if (statistic.currentTurn < turn) {
            statistic.currentTurn = turn;
        }
        statistic.completed = 1;
        statistic.changed = true;
        // Stored before sync, so the sync call runs after the record is saved.
        testStatisticProvider.addObject(statistic);
        synchronizationService.sync(new EmptyUpdateListener());
    }
}
