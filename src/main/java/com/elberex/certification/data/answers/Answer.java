package com.elberex.certification.data.answers;

/**
 * An answer item; correct tells whether selecting it is right.
 */
public class Answer extends Item {
    private final boolean correct;

    public Answer(boolean correct) {
        this.correct = correct;
    }

    @Override
    public boolean isCorrectAnswer() {
        return correct;
    }
}
