/*
 * Tells the results screens whether the KPI module is available by asking the injected module
 * availability provider.
 */
package com.elberex.results.screens.main

import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class MainResultsInteractor @Inject constructor(
        private val moduleAvailabilityProvider: ModuleAvailabilityProvider
) : Interactor() {

    // 290319 is the id of the KPI module
    fun kpiEnabled() = moduleAvailabilityProvider.isModuleAvailable(290319)
}
