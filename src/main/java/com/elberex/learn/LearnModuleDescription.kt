/*
 * Supplies the trainings tab's fixed identity to the shared module base class: the id from
 * LearnModule, a drawer icon, a literal module name, and a title read from resources.
 */
package com.elberex.learn

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * The trainings tab's id, name, icon and default title.
 */
class LearnModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = LearnModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_learn

    override fun getModuleName(): String = "trainings"

    /**
     * Resolved through the Context on each call, so it follows the current resources.
     */
    override fun getDefaultTitle(): String = context.getString(R.string.learn_section_title)
}
