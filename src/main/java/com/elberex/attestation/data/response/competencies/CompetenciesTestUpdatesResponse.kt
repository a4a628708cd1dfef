/*
 * Response wrapping the list of competency test update DTOs.
 */
package com.elberex.attestation.data.response.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesUpdateTestDto

class CompetenciesTestUpdatesResponse(
    val tests: List<CompetenciesUpdateTestDto>
)
