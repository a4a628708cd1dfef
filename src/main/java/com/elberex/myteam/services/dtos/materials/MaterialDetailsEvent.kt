/*
 * Gson model of an event's start date and the user's status code.
 */
package com.elberex.myteam.services.dtos.materials

import com.google.gson.annotations.SerializedName

class MaterialDetailsEvent(
    @SerializedName("start_date") val startDate: Int,
    @SerializedName("user_status") val userStatus: Int
)
