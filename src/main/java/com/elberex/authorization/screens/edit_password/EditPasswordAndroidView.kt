/*
 * Shows the new-password field and, on save, passes its raw text to the presenter without
 * trimming, so spaces count. Errors appear as a long notification on the screen root.
 */
package com.elberex.authorization.screens.edit_password

import android.view.View
import android.widget.EditText
import com.elberex.authorization.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class EditPasswordAndroidView @Inject constructor() : AuthCommonScrollAndroidView<EditPasswordPresenter>() {

    override fun getLayoutId() = R.layout.screen_restore_password

    override fun bindView(view: View) {
        val password = view.findViewById<EditText>(R.id.password)
        view.findViewById<View>(R.id.save).setOnClickListener { presenter.onSaveClick(password.text.toString()) }
    }

    fun showError(message: String?) = Notifier.notify(root, message, Notifier.Length.LONG)
}
