/*
 * Android view for the password-change screen: it forwards typing and taps to
 * EditPasswordPresenter, and the presenter calls back its small methods to toggle the save button,
 * the visibility eye and toasts. Each edit of the password field goes through
 * PasswordChangeListener to presenter.onPasswordChanged, and the save tap passes the field's text
 * to presenter.onDoneClick. On tablets the screen is transparent, uses the profile title and
 * closes on taps on its container or close button. On phones the toolbar back icon becomes a close
 * icon once the screen is shown.
 */
package com.elberex.profile.screens.edit

import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.profile.R
import com.elberex.screens.android.screen.base.AndroidView
import com.elberex.screens.android.view.ToolbarController

import javax.inject.Inject

class EditPasswordAndroidView
@Inject constructor(
    @IsTablet private val isTablet: Boolean,
    private val toolbarController: ToolbarController
) :
        AndroidView<EditPasswordPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_edit

    // One listener instance is created with the view and attached to the password field in
    // bindView.
    private val passwordChangeListener = PasswordChangeListener()

    private inner class PasswordChangeListener : TextWatcher {
        // Runs on every change, deletions included, so the presenter always receives the field's
        // full current text.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            presenter.onPasswordChanged(s)
        }

        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

    }

    override fun getTitle(): String? {
        return context.resources.getString(
            if (isTablet) R.string.profile_screen_title_text
            else R.string.profile_change_password_title)
    }

    override fun bindView(view: View) {
        root.findViewById<AppCompatEditText>(R.id.edit_password_text).addTextChangedListener(passwordChangeListener)

        root.findViewById<ElberexButton>(R.id.save_button).setOnClickListener {
            // The field is read again at tap time, so the presenter gets the text as it is at the
            // moment of saving.
            val data = root.findViewById<AppCompatEditText>(R.id.edit_password_text)
            presenter.onDoneClick(data.text.toString())
        }

        // Both lookups use safe calls, so a layout without these views simply gets no close
        // handlers.
        if (isTablet) {
            root.findViewById<FrameLayout>(R.id.edit_parent_container)?.setOnClickListener {
                presenter.onBackPressed()
            }
            root.findViewById<ImageView>(R.id.edit_close_button)?.setOnClickListener {
                presenter.onBackPressed()
            }
        }
        // Saving starts disabled because the field starts empty, and only onPasswordChanged with
        // non-empty text enables it.
        disableSaveButton()
    }

    // Made public so the presenter can close the keyboard before saving and when the screen hides.
    public override fun hideKeyboard() {
        super.hideKeyboard()
    }

    override fun isTransparent(): Boolean {
        return isTablet
    }

    override fun showed() {
        if (!isTablet) {
            toolbarController.setBackIconToClose()
        }
    }

    fun showToast(text: String) {
        Notifier.notify(root, text, Notifier.Length.LONG)
    }

    fun hideEye() {
        val passwordInput = root.findViewById<TextInputLayout>(R.id.edit_password_input_layout)!!
        passwordInput.isPasswordVisibilityToggleEnabled = false
    }

    fun hidePassword() {
        val passwordInput = root.findViewById<TextInputLayout>(R.id.edit_password_input_layout)
        if (passwordInput != null) {
            val text = passwordInput.editText
            if (text != null && text.text.length > 0) {
                // Turning the toggle off and on resets the eye, and the new transformation method
                // masks text that was revealed; the cursor then goes after the last character,
                // e.g. index 8 for an 8-character password.
                passwordInput.isPasswordVisibilityToggleEnabled = false
                passwordInput.isPasswordVisibilityToggleEnabled = true
                text.transformationMethod = PasswordTransformationMethod()
                text.setSelection(text.text.length)
            }
        }
    }

    fun showEye() {
        val passwordInput = root.findViewById<TextInputLayout>(R.id.edit_password_input_layout)
        if (passwordInput != null) {
            passwordInput.isPasswordVisibilityToggleEnabled = true
        }
    }

    fun disableSaveButton() {
        root.findViewById<ElberexButton>(R.id.save_button).isEnabled = false
    }

    fun enableSaveButton() {
        root.findViewById<ElberexButton>(R.id.save_button).isEnabled = true
    }

    fun showNetworkError() {
        showToast(context.getString(R.string.common_internet_connect_error_alert_text))
    }

    fun showProfileChangedToast() {
        showToast(context.getString(R.string.profile_success_updated_toast_text))
    }
}
