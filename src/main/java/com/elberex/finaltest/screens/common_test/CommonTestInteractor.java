package com.elberex.finaltest.screens.common_test;

import com.elberex.finaltest.data.common.McqOptionItem;
import com.elberex.finaltest.data.common.TestCommon;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.List;
import java.util.Map;

/**
 * Data side of a test-process screen: the test, its turns and the saving of a session's answers,
 * keyed by question id.
 */
public abstract class CommonTestInteractor extends Interactor {

    public abstract TestCommon getTest(int testId);

    public abstract int incrementTurnsCount(int testId);

    public abstract void startSession(int testId);

    public abstract void endSessionOnce(boolean successfully, TestCommon test, Map<Integer, List<McqOptionItem>> testResults, int turn, OnEndSessionListener listener);

    public abstract void endSession(TestCommon test, Map<Integer, List<McqOptionItem>> testResults, int turn);
}
