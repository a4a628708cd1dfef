/*
 * Describes one material with its id, name, order, type, image and nested progress object, with
 * name marked ValidationRule(canBeNull = false).
 */
package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.data.api.Image
import com.elberex.core.services.synchronization.synchronizer.validation.ValidationRule

public class EmployeeDetailsMaterialDto(
    public val id: Int,
    @ValidationRule(canBeNull = false) public val name: String,
    public val order: Int,
    public val type: String,
    public val image: Image,
    public val progress: EmployeeDetailsMaterialProgressDto
)
