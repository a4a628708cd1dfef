/*
 * Holds the result filter the material list screen opens with.
 */
package com.elberex.results.screens.material_list

import com.elberex.core.data.ResultType
import com.elberex.screens.ScreenArguments

open class MaterialListArguments(val filter: ResultType) : ScreenArguments
