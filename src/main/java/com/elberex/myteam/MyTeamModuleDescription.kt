package com.elberex.myteam

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * The myteam tab's id, name, icon and default title. The name is the configuration key "team".
 */
class MyTeamModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = MyTeamModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_team

    override fun getModuleName(): String = "team"

    override fun getDefaultTitle(): String = context.getString(R.string.myteam_section_title)
}
