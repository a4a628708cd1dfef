/*
 * Code entry for one verification step: bindView sends the trimmed code and the skip and resend
 * taps to VerificationPresenter, setType picks the title and shows skip only for e-mail, and
 * showCodeSent locks resend for the server's wait. Errors and notices appear as long Notifier
 * messages.
 */
package com.elberex.authorization.screens.verification

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.elberex.authorization.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class VerificationAndroidView @Inject constructor() : AuthCommonScrollAndroidView<VerificationPresenter>() {

    /**
     * Set in bindView, so showCodeSent must not run before it.
     */
    private lateinit var resend: View

    override fun getLayoutId() = R.layout.screen_verification

    override fun bindView(view: View) {
        val code = view.findViewById<EditText>(R.id.code)
        // Trimmed here, so a code of only spaces reaches the presenter empty and is dropped.
        view.findViewById<View>(R.id.send).setOnClickListener { presenter.onSendClick(code.text.toString().trim()) }
        view.findViewById<View>(R.id.skip).setOnClickListener { presenter.onSkipClick() }
        resend = view.findViewById(R.id.resend)
        resend.setOnClickListener { presenter.onResendClick() }
    }

    fun setType(type: String) {
        root.findViewById<TextView>(R.id.title).setText(
            if (type == VerificationPresenter.TYPE_EMAIL) R.string.auth_verification_email_text else R.string.auth_verification_phone_text)
        root.findViewById<View>(R.id.skip).visibility = if (type == VerificationPresenter.TYPE_EMAIL) View.VISIBLE else View.GONE
    }

    /**
     * A new code can be asked for again after resendTime seconds.
     */
    fun showCodeSent(isNewCode: Boolean, resendTime: Long) {
        if (isNewCode) showError(context.getString(R.string.auth_verification_code_sent_text))
        resend.isEnabled = false
        // resendTime is in seconds: 60 gives a 60000 ms delay before resend is enabled again.
        resend.postDelayed({ resend.isEnabled = true }, resendTime * 1000)
    }

    /**
     * Made public so the presenter can close the keyboard before verifying.
     */
    public override fun hideKeyboard() = super.hideKeyboard()

    fun showError(message: String?) = Notifier.notify(root, message, Notifier.Length.LONG)
}
