/*
 * A text answer with its id; correctness lives in Answer, and the view shows getAnswer as the row
 * text.
 */
package com.elberex.certification.data.answers;

/**
 * A text answer of a multiple-choice question.
 */
public class McqAnswer extends Answer {
    private final int id;
    private final String answer;

    public McqAnswer(int id, String answer, boolean correct) {
        super(correct);
        this.id = id;
        this.answer = answer;
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }
}
