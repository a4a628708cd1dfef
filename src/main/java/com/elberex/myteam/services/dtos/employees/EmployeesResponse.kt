/*
 * Fixes BaseElberexBean's generic types to a list of employee entries and Any?.
 */
package com.elberex.myteam.services.dtos.employees

import com.elberex.core.data.api.BaseElberexBean

public class EmployeesResponse : BaseElberexBean<List<EmployeesEmployeeDto>, Any?>()
