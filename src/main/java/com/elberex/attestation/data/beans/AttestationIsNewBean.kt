/*
 * ORMLite table row pairing an id with a type string, laid out the same way as
 * AttestationIsCheckedBean, with id as primary key.
 */
package com.elberex.attestation.data.beans

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable
class AttestationIsNewBean {

    @DatabaseField(columnName = TYPE)
    var type: String? = null

    @DatabaseField(id = true)
    var id: Int = 0

    constructor()

    constructor(type: String?, id: Int) {
        this.type = type
        this.id = id
    }

    companion object {
        const val TYPE = "type"
    }
}
