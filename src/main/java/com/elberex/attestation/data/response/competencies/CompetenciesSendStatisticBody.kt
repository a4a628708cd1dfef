/*
 * Request body carrying user results per test. SerializedName maps completeDate and result to
 * snake_case JSON keys.
 */
package com.elberex.attestation.data.response.competencies

import com.google.gson.annotations.SerializedName

class CompetenciesSendStatisticBody(
    val timestamp: Long,
    @SerializedName("complete_date")
    val completeDate: Long,
    @SerializedName("user_results")
    val result: List<CompetenciesUserResult>
)
