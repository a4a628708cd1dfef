/*
 * Tells ElberexModuleDescription how to present the rating module: its id from RatingModule,
 * drawer icon, configuration name and a fallback title. The nullable provider goes to the base
 * class unchanged.
 */
package com.elberex.rating

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

/**
 * Achievements module (43800), configuration key "achievements"; its counter is the number of new badges.
 */
class RatingModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = RatingModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_drawer_rating

    override fun getModuleName(): String = "achievements"

    /**
     * Read from resources on each call, so it follows the app's current locale.
     */
    override fun getDefaultTitle(): String = context.getString(R.string.achievements_section_title)
}
