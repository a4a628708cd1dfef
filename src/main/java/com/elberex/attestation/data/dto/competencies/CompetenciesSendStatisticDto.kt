/*
 * Request body pairing an overall percent with per-competency results.
 */
package com.elberex.attestation.data.dto.competencies

class CompetenciesSendStatisticDto(
    val percent: Int = 0,
    val competencies: List<CompetenciesStatisticItemDto>
)
