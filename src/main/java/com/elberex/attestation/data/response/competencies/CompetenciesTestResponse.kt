/*
 * Response wrapping the list of competency test DTOs.
 */
package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestDto

class CompetenciesTestResponse(
        val tests: List<CompetenciesTestDto>
)
