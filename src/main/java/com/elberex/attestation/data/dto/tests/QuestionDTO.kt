/*
 * Describes one question from JSON with its answer options, optional image, comment and
 * multiple-answer flags, and a type string.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.data.common.QuestionImage
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class QuestionDTO {
    @field:ValidationRule(canBeDefault = false)
    @SerializedName("id")
    val id: Int? = Values.DEFAULT_INT
    @field:ValidationRule(canBeNull = false)
    @SerializedName("question")
    var question: String? = null
        private set
    @SerializedName("options")
    var options: List<AnswerDTO>? = null
        private set
    /**
     * image starts as an empty QuestionImage from the implicit no-argument constructor, so it
     * stays non-null unless the JSON sends an explicit null.
     */
    @SerializedName("image")
    val image: QuestionImage? = QuestionImage()
    @SerializedName("is_comment_available")
    val isCommentAvailable: Int? = 0
    @SerializedName("multiple_answers")
    val isMultipleAnswers: Int? = 0
    @SerializedName("type")
    var type: String? = null
        private set
    val order: Int? = 0

    companion object {
        //Список возможныхтипов вопросов
        const val TYPE_MCQ = "mcq"
        const val TYPE_IMAGE = "select-image"
        const val TYPE_OPEN_QUESTION = "open-question"
    }
}
