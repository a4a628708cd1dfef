/*
 * Describes the competencies module to the core module system with a fixed numeric id, the app
 * icon, a localized default title and the module name "competencies". Context and configuration
 * manager pass to the base class, whose third argument is null.
 */
package com.elberex.attestation

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.string
import javax.inject.Inject

class CompetenciesModuleDesctiption @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager) : ElberexModuleDescription(context, configurationManager, null) {

    override fun getId(): Int {
        return 19032019
    }

    override fun getDrawable(): Int {
        return R.drawable.ic_app_icon
    }

    override fun getDefaultTitle(): String {
        return string(context, R.string.competencies_screen_title_text)
    }

    override fun getModuleName(): String {
        return "competencies"
    }
}
