/*
 * Mirrors one user entry in the rating users response, with Gson mapping updated_at onto
 * updatedAt.
 */
package com.elberex.rating.services.dtos

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class RatingDto(
        val id: Int,
        val name: String,
        val points: Int,
        val image: Image?,
        @SerializedName("updated_at") val updatedAt: Long,
        val order: Int
)
