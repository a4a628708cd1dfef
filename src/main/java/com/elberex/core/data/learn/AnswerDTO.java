/*
 * Mutable Lombok data holder for one answer: an id, a text answer, an image answer and a
 * correctness string.
 */
package com.elberex.core.data.learn;

import com.elberex.core.data.common.QuestionImage;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class AnswerDTO {
    int id;
    String mcqAnswer;
    QuestionImage imageAnswer;
    String correct;
}
