/*
 * Renders the contact-us screen: a write button and a phone number link, each shown or hidden by
 * the presenter depending on the configured support contacts. Clicks go to presenter callbacks. A
 * phone click opens a confirmation dialog, and its call button hands the number back to the
 * presenter to dial.
 */
package com.elberex.message_chat.screens.contact_us

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.elberex.core.string
import com.elberex.core.view.ElberexButton
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.base.AndroidView
import kotlinx.android.synthetic.main.screen_contact_us.view.*

class ContactUsAndroidView : AndroidView<ContactUsPresenter>(), View.OnClickListener {

    // Dispatches by view id; clicks from any other view are ignored.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.write -> presenter.onWriteClick()
            R.id.tel_number -> presenter.onPhoneClick()
        }
    }

    override fun bindView(view: View) {
        view.findViewById<ElberexButton>(R.id.write).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tel_number).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_contact_us
    }

    override fun getTitle(): String? {
        return context.string(R.string.messages_contact_us_tab_name)
    }

    fun showPhone(number: String) {
        root.tel_number.text = number
        root.tel_number.visibility = View.VISIBLE
    }

    fun hidePhone() {
        root.tel_number.visibility = View.GONE
    }

    fun showPhoneDialog(phone: String){
        val builder = AlertDialog.Builder(context)
        builder.setMessage(phone)
        // Hides the soft keyboard before the call is started. Cancel only dismisses the dialog and
        // does not notify the presenter.
        builder.setPositiveButton(R.string.common_call_button){_, _ ->
            hideKeyboard()
            presenter.onPhoneDialogClick(phone)
        }
        builder.setNegativeButton(R.string.common_cancel_btn, null)
        builder.show()
    }

    fun showWriteUs() {
        root.write.visibility = View.VISIBLE

    }

    fun hideWriteUs() {
        root.write.visibility = View.GONE
    }
}
