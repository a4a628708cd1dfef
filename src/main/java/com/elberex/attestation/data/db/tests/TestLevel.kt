/*
 * ORMLite row for the tests_level table, keyed by the level id, which Test references as a foreign
 * field. The DTO constructor copies the level fields and turns the numeric availability flag into
 * a Boolean.
 */
package com.elberex.attestation.data.db.tests

import com.elberex.attestation.data.dto.tests.LevelDTO
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable(tableName = "tests_level")
class TestLevel : Serializable {
    /**
     * Name of the level
     */

    @DatabaseField
    var name: String

    /**
     * id of the level
     */

    @DatabaseField(id = true)
    var id = 0

    @DatabaseField
    var order = 0

    @DatabaseField
    var isAvailable = false

    @DatabaseField
    var updatedAt: Long = 0

    constructor() {
        name = ""
    }

    constructor(dto: LevelDTO) {
        name = ""
        id = dto.id
        name = dto.name ?: ""
        order = dto.order
        // True only when the flag is exactly 1.
        isAvailable = dto.isAvailable == 1
        updatedAt = dto.updatedAt
    }
}
