/*
 * Fixes BaseElberexBean's type arguments to a MaterialDetailsEmployeeDto list and Any?.
 */
package com.elberex.myteam.services.dtos.material_details

import com.elberex.core.data.api.BaseElberexBean

class MaterialDetailsResponse : BaseElberexBean<List<MaterialDetailsEmployeeDto>, Any?>()
