package com.elberex.myteam.services.dtos.employee_details

/**
 * The employee's status in an event (0..6, see the material details' event texts).
 */
class EmployeeDetailsEventDto(
    val status: Int
)
