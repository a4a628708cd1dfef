/*
 * Response pairing a timestamp with the questions of competency tests.
 */
package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesQuestionsDto

class CompetenciesTestQuestionsResponse(
        val timestamp: Long,
        val questions: List<CompetenciesQuestionsDto>
)
