/*
 * Month-focus item whose snake_case JSON keys map onto fields through SerializedName; some names
 * differ from their keys, such as questionCount from questions_count and usersTurn from
 * user_turns. The isChecking and isChecked flags are Int values, not Boolean.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.Image
import com.google.gson.annotations.SerializedName

class MonthFocus(
    @SerializedName("entity_id") val entityId: Int,
    @SerializedName("entity_type") val entityType: String,
    val name: String,
    val image: Image,
    @SerializedName("questions_count") val questionCount: Int,
    @SerializedName("user_points") val userPoints: Int,
    @SerializedName("turns_count") val turnsCount: Int,
    @SerializedName("user_turns") val usersTurn: Int,
    val duration: Int,
    val video: Video,
    var views: Int,
    var likes: Int,
    var viewed: Int,
    var liked: Int,
    @SerializedName("category_id") val categoryId: Int,
    @SerializedName("subcategory_id") val subcategoryId: Int,
    @SerializedName("is_checking") val isChecking: Int, // 1 - есть проверка
    @SerializedName("is_checked") val isChecked: Int // 1 - проверен
) {
    /**
     * Type strings scoped to MonthFocus; test, discover and training equal the same-named
     * top-level constants, while interview and info appear only here.
     */
    companion object {
        const val test = "test"
        const val interview = "interview"
        const val discover = "discover"
        const val info = "info"
        const val training = "training"
    }
}
