package com.elberex.learn.screens.training_video_screen;

import com.elberex.screens.ScreenArguments;

/**
 * The video to play (training, section, index in the section), the interaction just returned from
 * with its result, and the stack mark to go back to.
 */
public class TrainingVideoScreenArguments implements ScreenArguments {
    private final int trainingId;
    private final int currentSectionId;
    private final int currentVideoIndex;
    private final int interactionId;
    private final boolean passed;
    private final String from;

    public TrainingVideoScreenArguments(int trainingId, int currentSectionId, int currentVideoIndex, int interactionId, boolean passed, String from) {
        this.trainingId = trainingId;
        this.currentSectionId = currentSectionId;
        this.currentVideoIndex = currentVideoIndex;
        this.interactionId = interactionId;
        this.passed = passed;
        this.from = from;
    }

    public int getTrainingId() {
        return trainingId;
    }

    public int getCurrentSectionId() {
        return currentSectionId;
    }

    public int getCurrentVideoIndex() {
        return currentVideoIndex;
    }

    public int getInteractionId() {
        return interactionId;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getFrom() {
        return from;
    }
}
