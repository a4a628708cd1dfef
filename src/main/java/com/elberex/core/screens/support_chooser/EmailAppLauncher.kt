package com.elberex.core.screens.support_chooser

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Opens a mail app with a new letter to the address given by mailTo.
 */
class EmailAppLauncher @Inject constructor(@AppContext private val context: Context) {
    private var email = ""

    fun mailTo(email: String): EmailAppLauncher {
        this.email = email
        return this
    }

    /**
     * With chooser the user picks the mail app each time; otherwise the default one opens.
     */
    fun start(subject: String, chooser: Boolean) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
        context.startActivity((if (chooser) Intent.createChooser(intent, null) else intent)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
