/*
 * Groups a user's rating details with their badges and materials.
 */
package com.elberex.rating.services.dtos

import com.elberex.core.services.dto.RewardDto

class RatingUserDto(
    val user: UserRatingDetailDto,
    val badges: List<RewardDto>,
    val materials: List<MaterialsDto>
)
