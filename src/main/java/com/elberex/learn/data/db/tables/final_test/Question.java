/*
 * Builds a Question from a QuestionDTO, filling the id, image, text and order fields inherited
 * from QuestionCommonImpl.
 */
package com.elberex.learn.data.db.tables.final_test;

import com.elberex.core.data.api.dto.training.QuestionDTO;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.finaltest.data.common.OptionImpl;
import com.elberex.finaltest.data.common.QuestionCommonImpl;

import java.util.LinkedList;

import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@EqualsAndHashCode(callSuper = false)
@ToString
@NoArgsConstructor
public class Question extends QuestionCommonImpl {
    public Question(QuestionDTO dto) {
        this.id = dto.getId();
        this.image     = dto.getImage();
        this.question  = dto.getQuestion();
        options = new LinkedList<>();
        // Each AnswerDTO becomes an OptionImpl, kept in the DTO's answer order; an empty answer
        // list leaves options empty.
        for (AnswerDTO answerDTO : dto.getAnswers()) {
            options.add(new OptionImpl(answerDTO));
        }
        this.order    = dto.getOrder();
    }
}
