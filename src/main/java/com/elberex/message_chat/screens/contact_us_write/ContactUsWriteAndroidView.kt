/*
 * Android view for writing a support message. Tapping the subject field opens a single-choice
 * dialog of topics. The send menu item passes both fields' text to the presenter, and hiding the
 * screen hands the current text back so it can be saved. The presenter drives the view in return:
 * it fills the fields, shows snackbar messages, and turns the inputs off and on again around a
 * send.
 */
package com.elberex.message_chat.screens.contact_us_write

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.view.MenuItem
import android.view.View
import com.elberex.core.quantityString
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.message_chat.R
import com.elberex.screens.android.screen.base.AndroidView
import kotlinx.android.synthetic.main.screen_contact_us_write.view.*
import javax.inject.Inject

class ContactUsWriteAndroidView @Inject constructor() : AndroidView<ContactUsWritePresenter>(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.subject -> {
                presenter.onSelectSubjectClick()
            }
        }
    }

    /**
     * Makes this class the subject field's click listener, so a tap goes through onClick to the
     * presenter's topic picker.
     */
    override fun bindView(view: View) {
        (view.subject as AppCompatEditText).setOnClickListener(this)
    }

    override fun getTitle(): String = context.getString(R.string.messages_write_us_title_text)

    override fun getMenuResourceId(): Int = R.menu.message_contact_us_write

    override fun getLayoutId() = R.layout.screen_contact_us_write

    /**
     * When lastSelected is -1, for example because the saved subject is no longer a topic, no row
     * is checked and Done does nothing until a row is picked. If the user picks row 2 and taps
     * Done, the presenter gets topics[2] and 2. Cancel discards the choice.
     */
    fun showSelectSubjectDialog(topics: Array<String>, lastSelected: Int) {
        // Both dialog listeners capture this variable: row taps update it and only the Done button
        // reads it.
        var selectedItem = lastSelected
        AlertDialog.Builder(context)
                .setTitle(R.string.messages_subject_title_text)
                .setSingleChoiceItems(topics, lastSelected) { _: DialogInterface?, which: Int ->
                    selectedItem = which
                }
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.common_done_button) { _: DialogInterface?, _: Int ->
                    if (selectedItem != -1) {
                        presenter.onSelectSubjectDialogClick(topics[selectedItem], selectedItem)
                    }
                }
                .show()
    }

    override fun hided() {
        super.hided()
        // Hands the current field text to the presenter, which saves it as a draft unless a send
        // has just succeeded.
        presenter.onHide(root.subject.text.toString(), root.message.text.toString())
        hideKeyboard()
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        when (menuItem?.itemId) {
            R.id.send -> {
                presenter.onSendClick(root.subject.text.toString(), root.message.text.toString())
                hideKeyboard()
            }
        }
        // Even after a send, the return value comes from the base class.
        return super.onMenuItemSelected(menuItem)
    }

    fun setSubject(subject: String) {
        root.subject.setText(subject)
    }

    fun setMessage(message: String) {
        root.message.setText(message)
    }

    fun showSubjectEmptyMessage() {
        showSnackBar(context.string(R.string.messages_choose_subject_error_text))
    }

    fun showBodyEmptyMessage() {
        showSnackBar(context.string(R.string.messages_enter_message_error_text))
    }

    /**
     * The same count picks the plural form and fills the number; the presenter passes the support
     * reply delay.
     */
    fun showSuccessMessage(time: Int) {
        showSnackBar(context.quantityString(R.plurals.messages_contact_us_auto_reply_answer_text, time, time))
    }

    private fun showSnackBar(message: String) {
        root.snackBar(message)
    }

    fun setInputEnabled() {
        root.subject.isEnabled = true
        root.message.isEnabled = true
        root.message.isFocusableInTouchMode = true
        root.message.isFocusable = true
    }

    /**
     * The message field also stops being focusable, so it cannot take focus while the request
     * runs; setInputEnabled restores this.
     */
    fun setInputDisabled() {
        root.subject.isEnabled = false
        root.message.isFocusableInTouchMode = false
        root.message.isFocusable = false
        root.message.isEnabled = false
    }

    /**
     * The error is not inspected, so every failure shows the same no-internet text.
     */
    fun showError(error: Throwable) {
        showSnackBar(context.string(R.string.common_no_internet_error_text))
    }


}
