/*
 * Models a reward that Gson fills from snake_case JSON keys or that is copied from a RewardDto.
 * The new, can-reject and awarded states are kept as private integer flags and exposed as
 * booleans, and only the value 1 counts as true.
 */
package com.elberex.core.data

import com.elberex.core.data.api.ApiFile
import com.elberex.core.services.dto.RewardDto
import com.google.gson.annotations.SerializedName

class Reward {
    var id: Int? = 0
    @SerializedName("assignment_id") var assignmentId: Int? = 0
    @SerializedName("badge_id") var badgeId: Int? = 0
    var name: String? = ""
    var description: String? = ""
    var comment: String? = ""
    var scores: Int? = 0
    var order: Long? = 0
    @SerializedName("updated_at") var updatedAt: Long? = 0
    @SerializedName("award_date") var awardDate: Long? = 0
    @SerializedName("is_new") private var newInt: Int? = 0
    @SerializedName("can_reject") private var canRejectInt: Int? = 0
    var icon: ApiFile? = null

    // Falls back to the assignment id when the award flag was never set
    var isAwarded: Boolean
        get() = if (awardedInt != null) awardedInt == 1 else assignmentId != null && assignmentId!! > 0
        set(value) {
            awardedInt = if (value) 1 else 0
        }

    /**
     * Null makes isAwarded fall back to assignmentId; for example, null with assignmentId 3 reads
     * true, while 0 or null reads false.
     */
    @SerializedName("isAwarded") private var awardedInt: Int? = null

    var isNew: Boolean
        get() = newInt != null && newInt == 1
        set(isNew) {
            newInt = if (isNew) 1 else 0
        }

    fun canReject(): Boolean = canRejectInt != null && canRejectInt == 1

    /**
     * The no-argument constructor keeps the field defaults, which Gson uses when deserializing.
     */
    constructor() {}

    constructor(dto: RewardDto) {
        id = dto.id
        assignmentId = dto.assignmentId
        badgeId = dto.badgeId
        name = dto.name
        description = dto.description
        comment = dto.comment
        icon = dto.icon
        scores = dto.scores
        order = dto.order
        updatedAt = dto.updatedAt
        // The awarded flag comes from assignmentId, so assignmentId 0 stores 0 and reads false.
        awardedInt = if (dto.assignmentId > 0) 1 else 0
        awardDate = dto.awardDate
        newInt = dto.isNew
        canRejectInt = dto.canReject
    }
}
