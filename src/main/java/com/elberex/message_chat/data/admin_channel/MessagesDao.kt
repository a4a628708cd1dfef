package com.elberex.message_chat.data.admin_channel

import android.content.Context
import com.elberex.objectstore.AndroidDaoProvider
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The "messages" database, whose only table holds the cached admin-channel messages.
 */
@Singleton
class MessagesDao @Inject constructor(@AppContext context: Context) : AndroidDaoProvider(context, "messages", null, 1) {

    override fun getTables(): Array<Class<*>> = arrayOf(AdminChannelBean::class.java)
}
