/*
 * Carries the test id, the question position to open first and whether to show the best or the
 * last attempt.
 */
package com.elberex.attestation.screens.tests.answers;

import com.elberex.screens.ScreenArguments;

/**
 * What the screen opens with.
 */
public class TestAnswersArguments implements ScreenArguments {
    private final int id;
    /**
     * An index into the list from TestFinalDetailsInteractor.getQuestions, not a question id.
     */
    private final int position;
    private final boolean showBest;

    public TestAnswersArguments(int id, int position, boolean showBest) {
        this.id = id;
        this.position = position;
        this.showBest = showBest;
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public boolean isShowBest() {
        return showBest;
    }
}
