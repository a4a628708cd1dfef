/*
 * Stores one answer option of an interview question as a row keyed by the DTO's id, with its text
 * and an optional image.
 */
package com.elberex.attestation.data.db.interviews

import com.elberex.core.data.api.Image
import com.elberex.core.data.learn.AnswerDTO
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

import java.io.Serializable

/**
 *  Ответ на вопрос
 */
@DatabaseTable
class InterviewOption : Serializable {

    @DatabaseField(id = true, columnName = "id")
    @ValidationRule(canBeDefault = false)
    var id: Int = 0
    @DatabaseField(columnName = "answer")
    var answer: String? = null
    @DatabaseField(columnName = "imageAnswer")
    var imageAnswer: Image? = null

    constructor() {}

    constructor(dto: AnswerDTO) {
        this.id = dto.id
        this.answer = dto.mcqAnswer
        // The cast throws if imageAnswer holds anything other than an Image or null.
        this.imageAnswer = dto.imageAnswer as Image?
    }
}
