/*
 * Shows the license text from the presenter and lets the user accept it. The accept button stays
 * disabled until showLicense runs, so after a failed load it stays off and only leaving the screen
 * remains.
 */
package com.elberex.authorization.screens.license

import android.view.View
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class LicenseAndroidView @Inject constructor() : AuthCommonScrollAndroidView<LicensePresenter>() {

    private lateinit var accept: View

    override fun getLayoutId() = R.layout.screen_license

    override fun bindView(view: View) {
        accept = view.findViewById(R.id.accept)
        // Accepting is possible only once the text has come.
        accept.isEnabled = false
        accept.setOnClickListener { presenter.onAcceptClick() }
    }

    fun showLicense(text: String?) {
        root.findViewById<TextView>(R.id.license_text).text = text
        accept.isEnabled = true
    }

    fun showError(message: String?) = Notifier.notify(root, message, Notifier.Length.LONG)
}
