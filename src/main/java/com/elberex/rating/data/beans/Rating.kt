/*
 * Holds one user's entry in a rating and orders entries by the server-given order value, not by
 * points, so sorting a list follows that order.
 */
package com.elberex.rating.data.beans

import com.elberex.core.data.api.Image
import com.elberex.rating.services.dtos.RatingDto

class Rating(val ratingId: Int,
             val userId: Int,
             val name: String,
             val points: Int,
             val image: Image?,
             val updatedAt: Long,
             val order: Int): Comparable<Rating> {
    /**
     * The DTO's id becomes userId, and ratingId comes from the caller because the DTO has no field
     * for it.
     */
    constructor(ratingId: Int,
                dto: RatingDto) :
            this(ratingId,
                 dto.id,
                 dto.name,
                 dto.points,
                 dto.image,
                 dto.updatedAt,
                 dto.order)

    override fun compareTo(other: Rating): Int = order.compareTo(other.order)
}
