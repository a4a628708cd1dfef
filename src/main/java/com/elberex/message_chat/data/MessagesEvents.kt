package com.elberex.message_chat.data

import com.elberex.core.events.AppEvent

/**
 * Events of the messages module.
 */
class MessagesEvents {
    /** Fired when the admin-channel notifications are opened. */
    class OpenNotificationAdminChannel : AppEvent()
}
