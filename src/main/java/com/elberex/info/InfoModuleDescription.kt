package com.elberex.info

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * The info tab's id, name, icon and default title. The name is the configuration key "infos".
 */
class InfoModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = InfoModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_info

    override fun getModuleName(): String = "infos"

    override fun getDefaultTitle(): String = context.getString(R.string.info_section_title)
}
