/*
 * Describes the profile module to the module system: its id, name, title text and drawer icon, all
 * taken from fixed constants and resources.
 */
package com.elberex.profile

import android.content.Context

import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider

import javax.inject.Inject

class ProfileModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    counterProvider: NewMaterialCounterProvider?
) :
    ElberexModuleDescription(context, configurationManager, counterProvider) {
    /**
     * Delegates to ProfileModule.MODULE_ID, so the registered id matches the module's own
     * constant.
     */
    override fun getId(): Int {
        return ProfileModule.MODULE_ID
    }

    override fun getModuleName(): String {
        // The name, title string and drawable all use dashboard values, not profile ones.
        return "dashboard"
    }

    override fun getDefaultTitle(): String {
        return context.getString(R.string.dashboard_screen_title_text)
    }

    override fun getDrawable(): Int {
        return R.drawable.ic_drawer_dashboard
    }
}
