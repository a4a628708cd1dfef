/*
 * Wraps an array of RatingDto entries in a single container object.
 */
package com.elberex.profile.data

class RatingsDto(
    val ratings: Array<RatingDto>
)
