package com.elberex.core.screens.support_chooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Opens the dialer with the number filled in; the user places the call.
 */
class PhoneCallAppLauncher @Inject constructor(@AppContext private val context: Context) {
    fun start(phone: String) {
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
