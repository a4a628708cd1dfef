/*
 * Serializable record of one option's id and whether the user selected it.
 */
package com.elberex.finaltest.data.common;

import com.elberex.finaltest.data.common.dto.UserAnswersDTO;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserAnswers implements Serializable {
    int id;
    boolean correct;

    public UserAnswers(UserAnswersDTO u) {
        this.id = u.getId();
        // A DTO value of 1 means true, and any other value means false.
        this.correct = u.getCorrect() == 1;
    }
}
