/*
 * Builds an explicit intent that opens LauncherActivity from the application context, optionally
 * carrying a URI as data.
 */
package com.elberex.core.app

import android.content.Intent
import android.net.Uri

import com.elberex.screens.android.app.activity.LauncherActivity

class LauncherIntent @JvmOverloads constructor(uri: String? = null) :
    Intent(BaseApp.getApplication(), LauncherActivity::class.java) {
    init {
        flags = FLAG_ACTIVITY_CLEAR_TOP or FLAG_ACTIVITY_NEW_TASK
        // A null or empty string leaves data unset.
        if (!uri.isNullOrEmpty()) {
            data = Uri.parse(uri)
        }
    }
}
