/*
 * Supplies fixed values to ElberexModuleDescription, which receives the injected context,
 * configuration manager and optional new-material counter provider; DiscoverMainAndroidView shows
 * the base's getTitle.
 */
package com.elberex.discover

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * The discover tab's id, name, icon and default title.
 */
class DiscoverModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = DiscoverModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_discover

    /**
     * Same string as the DiscoverDaoProvider database name and the key DiscoverIsNewProvider
     * sends.
     */
    override fun getModuleName(): String = "discovers"

    override fun getDefaultTitle(): String = context.getString(R.string.discover_section_title)
}
