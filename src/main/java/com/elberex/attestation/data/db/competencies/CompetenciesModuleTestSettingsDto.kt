/*
 * Wraps a competencies module's test settings DTO in one holder.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesTestSettingsDto

class CompetenciesModuleTestSettingsDto(
        val tests: CompetenciesTestSettingsDto
) {

}
