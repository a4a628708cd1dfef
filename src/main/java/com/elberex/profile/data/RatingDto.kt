/*
 * Holds one rating entry as a numeric id paired with its name.
 */
package com.elberex.profile.data

class RatingDto(
    val id: Int,
    val name: String
)
