/*
 * Describes one employee list entry, where last_active maps to lastActivity as an Int rather than
 * the Long used in LastActive, and progress may be null.
 */
package com.elberex.myteam.services.dtos.employees

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule
import com.google.gson.annotations.SerializedName

public class EmployeesEmployeeDto(
    public val id: Int,
    @ValidationRule(canBeNull = false) public val name: String,
    public val order: Int,
    @SerializedName("last_active") public val lastActivity: Int,
    public val image: Image,
    public val progress: EmployeesProgressDto?
)
