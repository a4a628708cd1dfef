/*
 * Describes the kpi module to the core module system. The default title is read from string
 * resources through the context held by the base class, while the module name, drawable value and
 * id are fixed constants.
 */
package com.elberex.results

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import javax.inject.Inject

class KpiModuleDescription @Inject
constructor(context: Context,
            val configurationManager: ConfigurationManager) : ElberexModuleDescription(context, configurationManager, null) {

    // Resolved on each call, so it follows the current locale of the context.
    override fun getDefaultTitle(): String {
        return context.getString(R.string.myresults_kpi_subsection_title)
    }

    override fun getModuleName(): String {
        return "kpi"
    }

    override fun getDrawable(): Int {
        return -1
    }

    override fun getId(): Int {
        return 290319
    }
}
