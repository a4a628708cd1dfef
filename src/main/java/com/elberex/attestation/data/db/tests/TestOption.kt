/*
 * Wraps an answer DTO as a serializable option with its id, text and image; correct is true only
 * when the DTO's flag string is exactly "1".
 */
package com.elberex.attestation.data.db.tests

import com.elberex.core.data.api.Image
import com.elberex.core.data.learn.AnswerDTO
import java.io.Serializable

class TestOption(dto: AnswerDTO) : Serializable {

    val id : Int
    val answer: String
    val imageAnswer: Image
    val correct : Boolean

    init {
        id = dto.id
        answer = dto.mcqAnswer
        imageAnswer = dto.imageAnswer
        correct = dto.correct == "1"
    }
}
