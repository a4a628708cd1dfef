/*
 * A question's text and type, with the answers the user gave, read from the user_answers key.
 */
package com.elberex.attestation.data.dto.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesStatisticUserResultsDto (
    val id: Int = 0,
    val question: String? = null,
    val type: String? = null,
    @SerializedName("user_answers")
    val userAnswers: List<CompetenciesStatisticUserAnswerDto>
)
