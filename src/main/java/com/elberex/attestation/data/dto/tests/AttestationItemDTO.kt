/*
 * Describes one attestation test parsed from JSON, with its questions, custom settings and rating
 * and checking flags held as Int values.
 */
package com.elberex.attestation.data.dto.tests

import com.elberex.core.data.common.dto.TestSettingDto
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

class AttestationItemDTO(@field:ValidationRule(canBeDefault = false) @field:SerializedName("id") var id: Int?, @field:ValidationRule(canBeNull = false) @field:SerializedName("name") var name: String?, @field:SerializedName("description") var description: String?, @field:SerializedName("level_id") var levelId: Int?, @field:ValidationRule(canBeDefault = false) @field:SerializedName("percent_good") var percentGood: Int?, @field:SerializedName("turns_count") var turnsCount: Int?, @field:SerializedName("order") var order: Int?, @field:SerializedName("time_limit") var timeLimit: Int?, @field:SerializedName("is_new") var isNew: Int?, @field:SerializedName("updated_at") var updatedAt: Long?, @field:SerializedName("questions") var questions: MutableList<QuestionDTO>?, @field:SerializedName("custom_settings") var customSettings: TestSettingDto?, var scores: Int?, @field:SerializedName("is_rating") var isRating: Int?, @field:SerializedName("is_checked") var isChecked: Int?)
