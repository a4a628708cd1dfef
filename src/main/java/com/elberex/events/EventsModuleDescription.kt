/*
 * Describes the events module for display: its id and name come from EventsModule constants, while
 * its icon and default title come from resources.
 */
package com.elberex.events

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider
import javax.inject.Inject

class EventsModuleDescription @Inject constructor(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = EventsModule.MODULE_ID

    override fun getDrawable(): Int {
        return R.drawable.ic_drawer_events;
    }

    override fun getModuleName(): String = EventsModule.LINK_EVENTS

    /**
     * The title is read from the string resource on every call.
     */
    override fun getDefaultTitle(): String {
        return context.getString(R.string.events_section_title)
    }
}
