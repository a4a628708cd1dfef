/*
 * Keeps the last contact-us subject and message draft in a key-value store under two fixed keys,
 * so the draft can be read back later. clearLastMessage sets both keys to null, and both getters
 * return null when nothing is stored.
 */
package com.elberex.message_chat.data

import com.elberex.keyvaluestore.KeyValueStore
import javax.inject.Inject

class ContactUsStore @Inject constructor(private val store: KeyValueStore) {
    fun setLastSubject(subject: String?) {
        store.setString(KEY_SUBJECT, subject)
    }

    fun setLastMessage(message: String?) {
        store.setString(KEY_MESSAGE, message)
    }

    fun clearLastMessage() {
        store.setString(KEY_SUBJECT, null)
        store.setString(KEY_MESSAGE, null)
    }

    fun getLastSubject(): String? {
        return store.getString(KEY_SUBJECT, null)
    }

    fun getLastMessage(): String? {
        return store.getString(KEY_MESSAGE, null)
    }

    companion object {
        const val KEY_SUBJECT = "contact_us_subject"
        const val KEY_MESSAGE = "contact_us_message"
    }
}
