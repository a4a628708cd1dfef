/*
 * Decides from the loaded configuration which messaging features are on, and reads the admin
 * channel's unread count. MessagesMainScreen uses these checks to choose its tabs, and the
 * presenter uses the count for badges.
 */
package com.elberex.message_chat.screens.main

import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.data.admin_channel.AdminChannelProvider
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

class MessagesMainInteractor @Inject internal constructor(
        val configurationManager: ConfigurationManager,
        private val adminChannelProvider: AdminChannelProvider) : Interactor() {

    /**
     * True when either the support mail or the support phone is non-empty; it throws if support is
     * null.
     */
    fun isMessagesEnabled(): Boolean {
        return !(configurationManager.support!!.mail.isNullOrEmpty() && configurationManager.support!!.phone.isNullOrEmpty())
    }

    fun isNewsFeedEnabled() : Boolean {
        return configurationManager.settings!!["is_news_feed_enabled"]?.toInt()  == 1
    }

    fun getUnreadMessages() : Int
    {
        return adminChannelProvider.unreadCount
    }
}
