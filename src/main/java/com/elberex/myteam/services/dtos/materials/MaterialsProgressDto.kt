/*
 * Three progress counts; Gson reads notStarted from the JSON key not_started.
 */
package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

class MaterialsProgressDto(
    @SerializedName("not_started") val notStarted: Int,
    val fail: Int,
    val success: Int
)
