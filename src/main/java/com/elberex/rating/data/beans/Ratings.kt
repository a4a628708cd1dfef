/*
 * Names one rating by id, copied field by field from its DTO.
 */
package com.elberex.rating.data.beans

import com.elberex.rating.services.dtos.RatingsDto

class Ratings(val id: Int, val name: String) {
    constructor(dto: RatingsDto) : this(dto.id, dto.name)
}
