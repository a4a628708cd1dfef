package com.elberex.learn.screens.final_test.answers;

import com.elberex.screens.ScreenArguments;

/**
 * sectionId is the training's id, questionId the position of the question to open; isSequence
 * true shows the best attempt, false the last one.
 */
public class FinalTestAnswersArguments implements ScreenArguments {
    private final int sectionId;
    private final int questionId;
    private final boolean isSequence;

    public FinalTestAnswersArguments(int sectionId, int questionId, boolean isSequence) {
        this.sectionId = sectionId;
        this.questionId = questionId;
        this.isSequence = isSequence;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public boolean isSequence() {
        return isSequence;
    }
}
