/*
 * One competency's id, name and percent, used in both result models.
 */
package com.elberex.attestation.data.dto.competencies

class CompetenciesStatisticItemDto (
    val id: Int = 0,
    val name: String = "",
    val percent:  Int = 0
)
