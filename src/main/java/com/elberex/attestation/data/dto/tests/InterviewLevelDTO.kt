/*
 * Groups interviews, held as AttestationItemDTO entries, under one level with its order,
 * availability flag and update time.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

/**
 * The ValidationRule on id forbids leaving it at its default value, and the one on name forbids
 * null; the remaining fields are unchecked.
 */
class InterviewLevelDTO(@field:ValidationRule(canBeDefault = false) @field:SerializedName("id") var id: Int?, @field:ValidationRule(canBeNull = false) @field:SerializedName("name") var name: String?, @field:SerializedName("order") var order: Int?, @field:SerializedName("is_available") var isAvailable: Int?, @field:SerializedName("updated_at") var updatedAt: Long?, @field:SerializedName("interviews") var interviews: List<AttestationItemDTO>?)
