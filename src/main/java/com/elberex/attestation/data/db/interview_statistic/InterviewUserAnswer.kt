/*
 * Holds one chosen option as just an id and a correct flag, built from server UserAnswers or from
 * an in-app McqOptionItem.
 */
package com.elberex.attestation.data.db.interview_statistic

import com.elberex.finaltest.data.common.McqOptionItem
import com.elberex.finaltest.data.common.UserAnswers

import java.io.Serializable

class InterviewUserAnswer : Serializable {
    var id: Int = 0
    var correct: Boolean = false

    constructor(answers: UserAnswers) {
        this.id = answers.id
        this.correct = answers.isCorrect
    }

    constructor(userOption: McqOptionItem) {
        this.id = userOption.id
        this.correct = userOption.userAnswer
    }
}
