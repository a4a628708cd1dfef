/*
 * One discover entry; JSON key is_new feeds isNew, and the four counters are mutable.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class Discover(
    val id: Int,
    val name: String,
    val image: Image,
    @SerializedName("is_new") val isNew: Int,
    var views: Int,
    var likes: Int,
    var viewed: Int,
    var liked: Int
)
