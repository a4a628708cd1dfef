package com.elberex.profile.utils

import com.elberex.profile.screens.edit.Texts

/**
 * Texts of the profile screens, including the messages for the server's error codes.
 */
interface IResourceManager {
    fun getString(text: Texts): String
    fun getStringByErrorCode(code: Int): String
}
