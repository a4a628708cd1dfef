/*
 * Reads and updates the cached admin-channel messages stored through MessagesDao, keyed by integer
 * id.
 */
package com.elberex.message_chat.data.admin_channel

import com.elberex.objectstore.DaoExtender
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The cached admin-channel messages, by id.
 */
@Singleton
class AdminChannelProvider @Inject constructor(dao: MessagesDao) : DaoExtender<Int, AdminChannelBean>(dao, AdminChannelBean::class.java) {

    /**
     * Rows whose new flag equals 1 are counted as unread.
     */
    val unreadCount: Int
        get() = dao.queryBuilder().where().eq(AdminChannelBean.IS_NEW, 1).countOf().toInt()

    fun saveAsRead(id: Int) {
        // An unknown id is ignored; otherwise the bean's read copy is saved through addObject.
        getObject(id)?.let { addObject(it.copyRead()) }
    }
}
