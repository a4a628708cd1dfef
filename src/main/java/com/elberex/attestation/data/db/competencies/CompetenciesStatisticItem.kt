/*
 * Holds one competency's name and percentage in test statistics. The secondary constructor copies
 * these fields from the DTO, and Serializable lets it sit inside a serialized column.
 */
package com.elberex.attestation.data.db.competencies

import com.elberex.attestation.data.dto.competencies.CompetenciesStatisticItemDto

import java.io.Serializable

class CompetenciesStatisticItem(
        var id: Int = 0,
        var name: String = "",
        var percent: Int = 0
) : Serializable {

    constructor(competencyDto: CompetenciesStatisticItemDto) : this(
            competencyDto.id,
            competencyDto.name,
            competencyDto.percent
    )
}
