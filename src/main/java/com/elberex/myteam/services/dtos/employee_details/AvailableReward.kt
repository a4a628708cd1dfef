/*
 * Wraps the list of RewardDto values held in the badges field.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.services.dto.RewardDto

public class AvailableReward(
    public val badges: List<RewardDto>
)
