/*
 * Bundles nullable arrays of results and badges, whose elements may also be null, with a non-null
 * profile.
 */
package com.elberex.myteam.services.dtos.employee_details

import com.elberex.core.data.Reward
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.view.results_widget.ResultData

class EmployeeInfoDto(
    val results: Array<ResultData?>?,
    val badges : Array<Reward?>?,
    val profile: ProfileBean
)
