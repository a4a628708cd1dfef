/*
 * Keeps a user's answer to one option in test statistics. It is built from a DTO whose flags count
 * as true only when equal to 1.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticUserAnswerDto
import com.elberex.core.data.api.Image

import java.io.Serializable

class CompetenciesStatisticUserAnswer(
        var id: Int = 0,
        var mcqAnswer: String? = null,
        var imageAnswer: Image? = null,
        var correct: Boolean = false,
        var checked: Boolean = false
) : Serializable {

    constructor(answerDto: CompetenciesStatisticUserAnswerDto) : this(
            answerDto.id,
            answerDto.mcqAnswer,
            answerDto.imageAnswer,
            answerDto.correct == 1,
            answerDto.checked == 1
    )

    fun isWrongAnswered(): Boolean = !isCorrectAnswered()

    /**
     * The answer counts as correct when checked matches correct. Leaving a wrong option unchecked
     * (false, false) is correct, while checking it (false, true) is not.
     */
    fun isCorrectAnswered(): Boolean = correct == checked
}
