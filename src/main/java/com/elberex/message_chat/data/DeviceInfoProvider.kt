/*
 * Builds a localized system-info text for support messages by filling a string resource template
 * with the app version name, company id, OS release with SDK level, device name and user login.
 */
package com.elberex.message_chat.data

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.CompanyId
import com.elberex.message_chat.R
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

class DeviceInfoProvider @Inject constructor(
    @AppContext private val context: Context,
    @CompanyId private val companyId: Int,
    private val userStorage: UserStorage
) {
    private fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // Avoids repeating the maker when the model already starts with it: maker "Maker" with
        // model "Maker M1" gives "Maker M1", while model "m1" gives "Maker m1".
        return if (model.startsWith(manufacturer)) {
            model.capitalize()
        } else {
            manufacturer.capitalize() + " " + model
        }
    }

    fun get(): String {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            context.resources.getString(R.string.messages_system_info_contact_us,
                packageInfo.versionName,
                companyId.toString(),
                Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
                getDeviceName(),
                userStorage.user.login)
        } catch (e: PackageManager.NameNotFoundException) {
            // If the app's own package info can't be found, the stack trace is printed and an
            // empty string is returned.
            e.printStackTrace()
            ""
        }
    }
}
