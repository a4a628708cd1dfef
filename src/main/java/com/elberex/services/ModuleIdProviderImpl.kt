/*
 * Supplies the fixed ids of the rating and results modules to injected callers.
 */
package com.elberex.services

import com.elberex.core.services.ModuleIdProvider
import javax.inject.Inject

class ModuleIdProviderImpl @Inject constructor() : ModuleIdProvider {
    override val ratingModuleId: Int = 43800
    override val resultsModuleId: Int = 43944
}
