/*
 * The restore form: the user types an e-mail or phone, asks for a code, then types the code and
 * goes on. Both buttons read and trim the fields when clicked. So if the user edits the input
 * after the code was sent, the next step carries the edited text.
 */
package com.elberex.authorization.screens.restore

import android.view.View
import android.widget.EditText
import com.elberex.authorization.R
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import javax.inject.Inject

class RestoreAndroidView @Inject constructor() : AuthCommonScrollAndroidView<RestorePresenter>() {

    override fun getLayoutId() = R.layout.screen_restore

    override fun bindView(view: View) {
        val input = view.findViewById<EditText>(R.id.input)
        val code = view.findViewById<EditText>(R.id.code)
        view.findViewById<View>(R.id.send).setOnClickListener { presenter.onSendClick(input.text.toString().trim()) }
        view.findViewById<View>(R.id.next).setOnClickListener { presenter.onNextClick(input.text.toString().trim(), code.text.toString().trim()) }
    }

    /**
     * The code field and its button appear once the code has been sent.
     */
    fun showCodeInput() {
        root.findViewById<View>(R.id.code).visibility = View.VISIBLE
        root.findViewById<View>(R.id.next).visibility = View.VISIBLE
    }

    fun showError(message: String?) = Notifier.notify(root, message, Notifier.Length.LONG)
}
