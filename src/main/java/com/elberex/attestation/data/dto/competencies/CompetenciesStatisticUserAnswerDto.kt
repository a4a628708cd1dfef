/*
 * One answer option with text or image; correct and checked are numeric flags that default to
 * zero.
 */
package com.elberex.attestation.data.dto.competencies

import com.elberex.core.data.api.Image

class CompetenciesStatisticUserAnswerDto(
    val id: Int = 0,
    var mcqAnswer: String? = null,
    var imageAnswer: Image? = null,
    val correct: Int = 0,
    val checked: Int = 0
)
