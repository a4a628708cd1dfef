/*
 * Holds one result from JSON, with the user's answers nested as UserAnswerDTO items.
 */
package com.elberex.attestation.data.dto.statistic

import com.google.gson.annotations.SerializedName

class UserResultDTO {
    @SerializedName("id")
    val id: Int? = 0
    var answer: String? = null
        private set
    var comment: String? = null
        private set
    var user_comment: String? = null
        private set
    @SerializedName("user_answers")
    var userAnswers: List<UserAnswerDTO>? = null
        private set
    var status: String? = null
        private set
}
