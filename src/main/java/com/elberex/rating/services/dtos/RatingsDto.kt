/*
 * Carries one rating's id and name, and Ratings is built from it.
 */
package com.elberex.rating.services.dtos

class RatingsDto(
    val id: Int,
    val name: String
)
