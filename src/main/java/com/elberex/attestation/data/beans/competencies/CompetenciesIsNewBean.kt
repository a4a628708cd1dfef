/*
 * ORMLite table row keyed by id with a non-null type string, which stays an empty string when
 * built through the no-arg constructor.
 */
package com.elberex.attestation.data.beans.competencies

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class CompetenciesIsNewBean {

    @DatabaseField(columnName = TYPE)
    var type: String = ""

    @DatabaseField(id = true)
    var id: Int = 0

    constructor()

    constructor(type: String, id: Int) {
        this.type = type
        this.id = id
    }

    companion object {
        const val TYPE = "type"
    }
}
