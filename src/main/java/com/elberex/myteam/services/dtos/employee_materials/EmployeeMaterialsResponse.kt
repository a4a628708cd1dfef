/*
 * Carries one user's id, name and last-active time together with that user's materials.
 */
package com.elberex.myteam.services.dtos.employee_materials

import com.elberex.myteam.services.dtos.employee_details.EmployeeDetailsMaterialDto

public class EmployeeMaterialsResponse(
    public val user: LastActive,
    public val materials: List<EmployeeDetailsMaterialDto>
)
