/*
 * Builds the form screen inside the shared auth overlay and relays user actions to FormPresenter.
 * bindView must run first: it creates the adapter, fills the list and keeps the content container,
 * which stays invisible until the presenter calls showLayout. The presenter then drives the view
 * through setData, error notices, field errors and the send button state.
 */
package com.elberex.authorization.screens.form

import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import com.elberex.authorization.FormModuleDescription
import com.elberex.authorization.R
import com.elberex.authorization.beans.FormFieldErrorDto
import com.elberex.authorization.beans.FormQuestionDto
import com.elberex.core.screens.AuthCommonScrollAndroidView
import com.elberex.core.services.Notifier
import com.elberex.core.view.decorators.SpaceItemDecoration
import kotlinx.android.synthetic.main.screen_auth_overlay.view.*
import kotlinx.android.synthetic.main.screen_form.view.*
import javax.inject.Inject

class FormAndroidView @Inject constructor(
    private val formModuleDescription: FormModuleDescription
) : AuthCommonScrollAndroidView<FormPresenter>(), View.OnClickListener {

    private lateinit var adapter: FormAdapter
    private lateinit var container: View

    override fun getLayoutId(): Int {
        return R.layout.screen_auth_overlay
    }

    /**
     * The adapter must exist before the list is configured, because the list takes it from this
     * field.
     */
    override fun bindView(view: View) {
        adapter = FormAdapter(presenter)
        LayoutInflater.from(context).inflate(R.layout.screen_form, view.container)

        view.list.apply {
            layoutManager = LinearLayoutManager(this@FormAndroidView.context)
            adapter = this@FormAndroidView.adapter
            isNestedScrollingEnabled = false
            addItemDecoration(SpaceItemDecoration(dpToPx(16f)))
        }

        view.send.setOnClickListener(this)
        view.close.setOnClickListener(this)
        container = view.container
        // Stays hidden until showLayout is called.
        container.visibility = View.INVISIBLE
        setTitle(formModuleDescription.getTitle())
    }

    override fun setTitle(title: String) = root.title.setText(title)

    /**
     * Send passes adapter.items itself, not a copy, so the presenter sees the questions with their
     * current values.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.send -> {
                presenter.onSendClick(adapter.items)
                hideKeyboard()
            }

            R.id.close -> {
                presenter.onBackPressed()
            }
        }
    }

    fun setData(items: List<FormQuestionDto>) {
        adapter.setData(items)
    }

    fun showInputError() {
        Notifier.notify(root, R.string.common_input_data_validation_1007_error, Notifier.Length.LONG)
    }

    fun showNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun showModuleAccessError() {
        Notifier.notify(root, R.string.common_module_unavailable_1006_error, Notifier.Length.LONG)
    }

    fun showLayout() {
        container.visibility = View.VISIBLE
    }

    /**
     * Send button state is changed only through these two calls.
     */
    fun enableSendButton() {
        root.send.isEnabled = true
    }

    fun disableSendButton() {
        root.send.isEnabled = false
    }

    /**
     * Errors are matched to rows by question id and replace any shown before.
     */
    fun showFieldErrors(errors: MutableList<FormFieldErrorDto>) {
        adapter.showErrors(errors)
    }

}
