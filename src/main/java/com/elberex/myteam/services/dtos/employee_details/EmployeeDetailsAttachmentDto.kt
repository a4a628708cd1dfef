package com.elberex.myteam.services.dtos.employee_details

/**
 * A file the employee attached to the material.
 */
class EmployeeDetailsAttachmentDto(
    val url: String?
)
