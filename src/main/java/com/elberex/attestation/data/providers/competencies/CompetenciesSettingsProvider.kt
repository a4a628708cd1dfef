/*
 * Builds the competency test settings once, at construction. Defaults come first, then any module
 * settings stored under the competencies key are merged over them.
 */
package com.elberex.attestation.data.providers.competencies

import android.content.Context
import com.elberex.attestation.R
import com.elberex.attestation.data.db.competencies.CompetenciesModuleTestSettingsDto
import com.elberex.attestation.data.db.competencies.CompetenciesTestSettings
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

open class CompetenciesSettingsProvider @Inject constructor(
    manager: ConfigurationManager,
    @AppContext
    val context: Context
) {

    var settings: CompetenciesTestSettings = getDefault()
        private set

    /**
     * When the manager returns no competencies settings, the defaults stay as they are.
     */
    init {
        manager.getModuleSettings(
            "competencies",
            CompetenciesModuleTestSettingsDto::class.java
        )?.let {
            settings = settings.merge(
                CompetenciesTestSettings(it.tests)
            )
        }
    }

    /**
     * Fills testPassed from a string resource. This runs during property initialisation, after the
     * context constructor property is already set.
     */
    protected fun getDefault(): CompetenciesTestSettings = CompetenciesTestSettings().apply {
        testPassed = context.getString(R.string.tests_congratulations_70_percent)
    }

}
