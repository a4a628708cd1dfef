/*
 * Fixes BaseElberexBean's type arguments to a MaterialsMaterialDto list and Any?.
 */
package com.elberex.myteam.services.dtos.materials

import com.elberex.core.data.api.BaseElberexBean

class MaterialsResponse : BaseElberexBean<List<MaterialsMaterialDto>, Any?>()
