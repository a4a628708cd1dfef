package com.elberex.message_chat

import android.content.Context
import com.elberex.core.module.ElberexModuleDescription
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.isnew.NewMaterialCounterProvider

/**
 * Describes the messages module to the core: id 43792, the "messages" key, its title and drawer icon.
 */
class MessagesModuleDescription(
    context: Context,
    configurationManager: ConfigurationManager,
    provider: NewMaterialCounterProvider?
) : ElberexModuleDescription(context, configurationManager, provider) {

    override fun getId(): Int = MessagesModule.MODULE_ID

    override fun getDrawable(): Int = R.drawable.ic_messages

    override fun getModuleName(): String = "messages"

    override fun getDefaultTitle(): String = context.getString(R.string.messages_section_title)
}
