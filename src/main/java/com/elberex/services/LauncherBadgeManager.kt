/*
 * Broadcasts the count together with this package's name and its launch activity's class, which
 * together identify the icon to badge.
 */
package com.elberex.services

import android.content.Context
import android.content.Intent
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Puts the count on the launcher icon through the badge broadcast that launchers listen to.
 */
class LauncherBadgeManager @Inject constructor(@AppContext private val context: Context) : AppIconBadgeManager {
    /**
     * The count is passed on as given, with no range check here.
     */
    override fun setCount(count: Int) {
        // If there is no launch intent, or the intent has no component, the call ends without
        // sending anything.
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)?.component ?: return
        context.sendBroadcast(Intent("android.intent.action.BADGE_COUNT_UPDATE")
                .putExtra("badge_count", count)
                .putExtra("badge_count_package_name", context.packageName)
                .putExtra("badge_count_class_name", launcher.className))
    }
}
