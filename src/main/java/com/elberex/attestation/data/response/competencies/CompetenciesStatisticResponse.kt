/*
 * Wraps the list of per-test statistic DTOs in one response.
 */
package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticDto

class CompetenciesStatisticResponse(
    val tests: List<CompetenciesStatisticDto>
)
