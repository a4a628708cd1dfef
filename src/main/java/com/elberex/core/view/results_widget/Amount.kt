package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

/**
 * Materials of one kind counted by result.
 */
class Amount(
    val success: Int,
    val fail: Int,
    @SerializedName("not_started") val notStarted: Int
) {
    val total: Int
        get() = success + fail + notStarted
}
