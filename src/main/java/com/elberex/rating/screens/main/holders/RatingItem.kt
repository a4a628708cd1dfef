/*
 * Wraps a Rating, or a loading placeholder holding Unit, as one list row whose type decides how it
 * is read.
 */
package com.elberex.rating.screens.main.holders

import com.elberex.rating.data.beans.Rating

class RatingItem(val type: Int, val obj: Any, var isSelected: Boolean = false) {
    companion object {
        const val typeRating = 0
        const val typeLoading = 1

        @JvmStatic
        fun rating(item: Rating): RatingItem = RatingItem(typeRating, item)
        @JvmStatic
        fun loading(): RatingItem = RatingItem(typeLoading, Unit)
    }

    /**
     * The cast is unchecked, so a loading item throws ClassCastException here; check isRating
     * first.
     */
    val rating
        get() = obj as Rating

    val isLoading
        get() = type == typeLoading

    val isRating
        get() = type == typeRating
}
