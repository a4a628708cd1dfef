/*
 * An IsNewChanged event for a module that also carries an admin channel bean.
 */
package com.elberex.message_chat.service

import com.elberex.core.events.CoreEvents
import com.elberex.message_chat.data.admin_channel.AdminChannelBean

class NewMessage(moduleId: Int, val bean: AdminChannelBean) : CoreEvents.IsNewChanged(moduleId)
