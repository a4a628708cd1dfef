/*
 * Holds one page of rating users from getRating, along with its Meta.
 */
package com.elberex.rating.services.dtos

class RatingResponse(
    val users: List<RatingDto>,
    val meta: Meta
)
