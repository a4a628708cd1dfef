package com.elberex.core.screens.support_chooser

import com.elberex.core.app.BaseApp
import com.elberex.message_chat.MessagesModuleArguments

/**
 * Opens the messages module on its contact-us tab.
 */
class MessagesModuleLauncher {
    fun startSupport() {
        // 43792 is the id of the messages module
        BaseApp.getApplication().moduleManager.forwardModule(43792, MessagesModuleArguments(true))
    }
}
