/*
 * Pairs an answer id with its correct flag, both nullable Ints.
 */
package com.elberex.attestation.data.dto.statistic

import com.google.gson.annotations.SerializedName

class UserAnswerDTO(@field:SerializedName("id") val id: Int?, @field:SerializedName("correct") val correct: Int?)
