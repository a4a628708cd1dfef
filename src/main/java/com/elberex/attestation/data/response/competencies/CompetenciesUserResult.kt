/*
 * Result of one test for a user. id defaults to 0, and userAnswers maps to the user_answers JSON
 * key.
 */
package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.statistic.UserAnswerDTO
import com.google.gson.annotations.SerializedName

class CompetenciesUserResult(
        val id: Int = 0,
        @SerializedName("user_answers")
        val userAnswers: List<UserAnswerDTO>
)
