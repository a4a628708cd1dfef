/*
 * Mutable Lombok bean for one test question with its image, answers and order. With no final
 * fields, @Data yields a no-argument constructor.
 */
package com.elberex.core.data.api.dto.training;

import com.elberex.core.data.common.QuestionImage;
import com.elberex.core.data.learn.AnswerDTO;
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule;
import com.elberex.core.services.synchronization.synchronizer.validation.Values;

import java.util.LinkedList;

import lombok.Data;

@Data
public class QuestionDTO {

    public void setId(int id) {
        this.id = id;
    }

    /**
     * This initializer runs in the no-argument constructor, so id holds Values.DEFAULT_INT until a
     * value is assigned.
     */
    @ValidationRule(canBeDefault = false)
    int id = Values.DEFAULT_INT;

    @ValidationRule(canBeNull = false)
    String question;

    QuestionImage image;

    /**
     * Answers are declared as a LinkedList, so any code that assigns them must supply that exact
     * type.
     */
    LinkedList<AnswerDTO> answers;

    int order;

}
