/*
 * Immutable answer option built from an AnswerDTO, with the correctness flag kept as text.
 */
package com.elberex.learn.data.db.tables.final_test;

import com.elberex.core.data.learn.AnswerDTO;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Value;

@Value
@AllArgsConstructor
public class Answer implements Serializable {
    int id;
    String answer;
    String correct;

    /**
     * Replaces the generated getter by parsing the stored text, so "1" gives 1 while null or "yes"
     * gives 0.
     */
    public int getCorrect() {
        try {
            return Integer.parseInt(correct);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    public Answer(AnswerDTO dto) {
        this.id   = dto.getId();
        this.answer  = dto.getMcqAnswer();
        this.correct = dto.getCorrect();
    }

}
