/*
 * Shows a screen for entering an access code, sends button clicks and text edits to the presenter,
 * and offers methods that switch the screen between code entry and a locked state. Widgets are
 * looked up in bindView, and every later method relies on that having run. While the screen is
 * shown, each edit of the code field goes to the presenter. The locked state hides the input,
 * shows a retry text that setTimerText fills, and asks the presenter to start a timer.
 */
package com.elberex.core.module.accesscode.modules.screens

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.support.v7.app.AlertDialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton

class AccessCodeView : AuthCommonScrollAndroidView<AccessCodePresenter>(), TextWatcher {
    lateinit var enterBtn: ElberexButton
    lateinit var exitBtn: ElberexButton
    lateinit var inputCodeField: EditText
    lateinit var tryEnterLaterField: TextView
    lateinit var accessCodeDescription: TextView

    override fun getLayoutId() = R.layout.screen_access_code

    override fun bindView(view: View) {
        enterBtn = view.findViewById(R.id.accept_code_btn)
        enterBtn.setOnClickListener {
            // The code is trimmed before the check, so leading or trailing spaces the user types
            // are not sent.
            presenter.checkCode(inputCodeField.text.toString().trim())
        }

        exitBtn = view.findViewById(R.id.exit_access_dialog_btn)
        exitBtn.setOnClickListener {
            presenter.onExitClick()
        }


        // inputCodeField is assigned after the click listener above, which is fine because the
        // lambda reads it only when the button is clicked.
        inputCodeField = view.findViewById(R.id.access_code_input)
        tryEnterLaterField = view.findViewById(R.id.try_enter_later_text)
        accessCodeDescription = view.findViewById(R.id.access_description)
    }

    override fun showed() {
        super.showed()

        fadeOutProgress()
        // The watcher is added here and removed in hided, so edits are forwarded only while the
        // screen is shown and show/hide cycles don't stack listeners.
        inputCodeField.addTextChangedListener(this)
        // The isTablet boolean resource locks tablets to landscape and all other devices to
        // portrait.
        activity.requestedOrientation = when (activity.resources.getBoolean(R.bool.isTablet)) {
            true -> SCREEN_ORIENTATION_LANDSCAPE
            false -> SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun hided() {
        super.hided()
        inputCodeField.removeTextChangedListener(this)
    }

    fun disposeKeyboard() {
        hideKeyboard()
    }

    /*
    * Настройка экрана
    */
    fun setupView(attempts: Int) {
        // The count both selects the plural form and fills its placeholder, so 3 gives the form
        // for three with "3" in the text.
        accessCodeDescription.text = context.resources.getQuantityString(
                R.plurals.auth_enter_access_code_text,
                attempts,
                attempts
        )

        enterBtn.visibility = View.VISIBLE
        inputCodeField.visibility = View.VISIBLE
        tryEnterLaterField.visibility = View.GONE
    }

    fun showErrorDialog(attempsCount: Int) {
        // The description is refreshed with the remaining count before the dialog opens.
        accessCodeDescription.text = context.resources.getQuantityString(
                R.plurals.auth_enter_access_code_text,
                attempsCount,
                attempsCount
        )

        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.common_error_alert_title)
        builder.setMessage(context.resources.getQuantityString(
                R.plurals.auth_wrong_access_code_d_attempts_left_error_text,
                attempsCount,
                attempsCount
        ))
        // The OK handler is empty, so the button only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok) { _, _ -> }
        builder.show()

    }

    fun setupFailedScreen(expiresTime: Int) {
        enterBtn.visibility = View.GONE
        inputCodeField.visibility = View.GONE
        tryEnterLaterField.visibility = View.VISIBLE
        accessCodeDescription.text =
                context
                        .getString(R.string
                                .auth_wrong_access_code_all_attempts_used_error_text)

        // expiresTime is in seconds and is turned into milliseconds, so 90 gives a 90000 ms timer
        // ticking every 1000 ms.
        presenter.startTimer(expiresTime * 1000L, 1000L)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun disableButton() {
        enterBtn.isEnabled = false
    }

    fun enableButton() {
        enterBtn.isEnabled = true
    }

    fun setTimerText(time: String) {
        tryEnterLaterField.text = String.format(
                context.resources.getString(
                        R.string.auth_wrong_access_try_again_in_d_minutes_error_text),
                time)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The raw field text is sent without trimming, unlike the text checked on the enter click.
        presenter.onTextChanged(inputCodeField.text.toString())
    }

    override fun afterTextChanged(s: Editable?) {
    }

}
