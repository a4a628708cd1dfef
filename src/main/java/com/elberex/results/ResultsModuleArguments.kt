/*
 * Module arguments carrying one ResultType used as a filter.
 */
package com.elberex.results

import com.elberex.core.data.ResultType
import com.elberex.modules.ModuleArguments

class ResultsModuleArguments(val filter: ResultType) : ModuleArguments
