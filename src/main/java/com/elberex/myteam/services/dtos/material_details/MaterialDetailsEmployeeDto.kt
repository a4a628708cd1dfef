/*
 * Holds one employee's row in a material's details, with an image and a nested progress record.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.Image

class MaterialDetailsEmployeeDto(
    val id: Int,
    val name: String,
    val order: Int,
    val image: Image,
    val progress: MaterialDetailsEmployeeProgressDto
)
