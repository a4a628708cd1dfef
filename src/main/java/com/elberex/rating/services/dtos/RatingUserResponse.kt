package com.elberex.rating.services.dtos

import com.elberex.core.data.api.BaseElberexBean

/**
 * Answer to GET achievements/rating/{ratingId}/user/{userId}/badges.
 */
class RatingUserResponse : BaseElberexBean<RatingUserDto, Any>()
