/*
 * Bundles the user id, the user name and the result-type filter passed to the employee materials
 * screen.
 */
package com.elberex.myteam.screens.employee_materials

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

class EmployeeMaterialsArg(val userId: Int,
                     val userName: String,
                     val filter: ResultType) : ScreenArguments
