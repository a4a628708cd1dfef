/*
 * Wraps one RatingData value and exposes it through the user property.
 */
package com.elberex.profile.data

import com.elberex.core.view.results_widget.RatingData

class UserRatings(
    val user: RatingData
)
