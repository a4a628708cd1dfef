package com.elberex.certification.data;

import com.elberex.certification.data.answers.Item;

import java.util.List;

/**
 * A multiple-choice question: one answer may be chosen, or several when it has more than one
 * correct option.
 */
public class McqQuestion extends Question<Item> {
    private final boolean multipleAnswers;

    public McqQuestion(int id, String question, List<? extends Item> items, boolean isMultipleAnswers) {
        super(id, question, items);
        this.multipleAnswers = isMultipleAnswers;
    }

    public boolean isMultipleAnswers() {
        return multipleAnswers;
    }
}
