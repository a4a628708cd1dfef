/*
 * One test entry with Int flags from snake_case JSON keys; completed is mutable and defaults to -1
 * in the constructor.
 */
package com.elberex.core.view.results_widget

import com.google.gson.annotations.SerializedName

class Test(
    val id: Int,
    val name: String,
    val order: Int,
    @SerializedName("is_checking") val isChecking: Int,
    @SerializedName("is_checked") val isChecked: Int,
    @SerializedName("is_new") val isNew: Int,
    var completed: Int = -1,
)
