/*
 * Gson model of one competencies question with its id, image, text, answer options and a type
 * string. The companion holds the two type values the code names, one for multiple-choice and one
 * for image-selection questions.
 */
package com.elberex.attestation.data.dto.competencies

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class CompetenciesQuestionsDto(
    @SerializedName("id")
    val id: Int = Values.DEFAULT_INT,
    @SerializedName("image")
    val image: QuestionImage? = null,
    @SerializedName("question")
    val question: String = "",
    @SerializedName("options")
    val options: List<CompetenciesStatisticUserAnswerDto> = mutableListOf(),
    @SerializedName("type")
    val type: String = ""
) {
    companion object {
        val TYPE_MCQ = "mcq"
        val TYPE_IMAGE = "select-image"
    }
}
