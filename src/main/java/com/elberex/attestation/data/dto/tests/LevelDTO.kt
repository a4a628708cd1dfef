/*
 * Describes one test level from JSON, listing its tests as AttestationItemDTO entries along with
 * order, availability flag and update time.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.elberex.core.services.synchronization.synchronizer.validation.Values
import com.google.gson.annotations.SerializedName

class LevelDTO {
    /**
     * id starts at Values.DEFAULT_INT and, though a val, is overwritten by Gson through
     * reflection; canBeDefault = false marks the case where the JSON leaves it at that start
     * value.
     */
    @field:ValidationRule(canBeDefault = false)
    @SerializedName("id")
    val id = Values.DEFAULT_INT
    @field:ValidationRule(canBeNull = false)
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("order")
    var order = 0
        private set
    @SerializedName("is_available")
    var isAvailable = 0
        private set
    @SerializedName("updated_at")
    var updatedAt: Long = 0
        private set
    @SerializedName("tests")
    var tests: List<AttestationItemDTO>? = null
        private set
}
