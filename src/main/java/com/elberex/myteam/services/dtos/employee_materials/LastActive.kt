/*
 * Identifies a user by id and an optional name, with the JSON key last_active read into a Long.
 */
package com.elberex.myteam.services.dtos.employee_materials

import com.google.gson.annotations.SerializedName

public class LastActive(
    public val id: Int,
    public val name: String?,
    @SerializedName("last_active") public val lastActive: Long
)
