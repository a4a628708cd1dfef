/*
 * Module arguments: a nullable contact-us flag that defaults to false, and a tab index that
 * defaults to 0.
 */
package com.elberex.message_chat

import com.elberex.modules.ModuleArguments

class MessagesModuleArguments(
    val isShowContactUs: Boolean? = false,
    val tabIndex: Int = 0
) : ModuleArguments
