/*
 * Pairs a list of badges with a list of employee material entries.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.services.dto.RewardDto

class EmployeeDetailsResponse(
    val badges: List<RewardDto>,
    val materials: List<EmployeeDetailsMaterialDto>
)
