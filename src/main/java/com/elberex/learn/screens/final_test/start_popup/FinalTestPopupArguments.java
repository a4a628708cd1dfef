/*
 * Immutable screen arguments holding one training id, set once in the constructor and read through
 * getTrainingId.
 */
package com.elberex.learn.screens.final_test.start_popup;

import com.elberex.screens.ScreenArguments;

public class FinalTestPopupArguments implements ScreenArguments {
    private final int trainingId;

    public FinalTestPopupArguments(int trainingId) {
        this.trainingId = trainingId;
    }

    public int getTrainingId() {
        return trainingId;
    }
}
