/*
 * Implements IResourceManager on the Android Context: getString finds a string resource by the
 * Texts constant's name, and getStringByErrorCode maps three server error codes to dedicated
 * messages.
 */
package com.elberex.profile.utils

import android.content.Context
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.profile.R
import com.elberex.profile.screens.edit.Texts

/**
 * Reads the profile texts from the resources on every call, so they follow the current locale.
 */
class ProfileResourceManager(configurationManager: ConfigurationManager, private val context: Context) : IResourceManager {

    /**
     * getIdentifier returns 0 for an unknown name, and getString then throws
     * Resources.NotFoundException, so each Texts constant needs a resource.
     */
    override fun getString(text: Texts): String =
        context.getString(context.resources.getIdentifier(text.name, "string", context.packageName))

    override fun getStringByErrorCode(code: Int): String = context.getString(
        when (code) {
            2005 -> R.string.profile_password_equals_current_2005_error
            2006 -> R.string.profile_password_equals_login_2006_error
            1007 -> R.string.common_input_data_validation_1007_error
            else -> R.string.common_internal_server_error_alert_text
        }
    )
}
