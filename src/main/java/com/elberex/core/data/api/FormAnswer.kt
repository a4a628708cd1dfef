/*
 * Maps one form answer to an ORMLite table row keyed by id, and can also be serialized.
 */
package com.elberex.core.data.api

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import java.io.Serializable

@DatabaseTable
class FormAnswer(@field:DatabaseField(id = true) val id: Int, @field:DatabaseField val name: String, @field:DatabaseField val order: Int, @field:DatabaseField val answer: String) : Serializable {
    /**
     * ORMLite builds rows through this no-argument constructor.
     */
    constructor() : this(0, "", 0, "")
}
