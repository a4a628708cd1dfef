/*
 * Describes the results tab to the module framework. getId reuses ResultsModule.MODULE_ID, the
 * icon and fallback title come from resources, and the name is a fixed key. The constructor only
 * forwards its arguments to the base class.
 */
package com.elberex.results

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * The results tab's id, name, icon and default title. The name is the configuration key "results".
 */
class ResultsModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = ResultsModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_results

    override fun getModuleName(): String = "results"

    override fun getDefaultTitle(): String = context.getString(R.string.results_section_title)
}
