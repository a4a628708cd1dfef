package com.elberex.learn.screens.final_test.result_popup;

import com.elberex.screens.ScreenArguments;

/**
 * sectionId is the training's id; isSequence true shows the best attempt, false the last one.
 */
public class FinalTestResultArguments implements ScreenArguments {
    private final int sectionId;
    private final boolean isSequence;

    public FinalTestResultArguments(int sectionId, boolean isSequence) {
        this.sectionId = sectionId;
        this.isSequence = isSequence;
    }

    public int getSectionId() {
        return sectionId;
    }

    public boolean isSequence() {
        return isSequence;
    }
}
