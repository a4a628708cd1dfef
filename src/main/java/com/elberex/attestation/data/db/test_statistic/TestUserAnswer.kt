/*
 * Holds one user answer built from a server DTO, turning its nullable numeric fields into an id
 * and a correctness flag that is true only when the DTO value is 1.
 */
package com.elberex.attestation.data.db.test_statistic

import com.elberex.attestation.data.dto.statistic.UserAnswerDTO
import java.io.Serializable

class TestUserAnswer(dto: UserAnswerDTO) : Serializable {
    /**
     * A null id in the DTO becomes 0.
     */
    val id: Int = dto.id ?: 0

    /**
     * Whether it is the right answer.
     */
    val correct: Boolean = dto.correct == 1
}
