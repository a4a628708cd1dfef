/*
 * Android view of the support chooser: it inflates screen_support_chooser, passes each button's
 * click to the presenter, and hides or shows the three buttons when the presenter calls
 * showChoices.
 */
package com.elberex.core.screens.support_chooser

import android.view.View
import com.elberex.core.R
import com.elberex.screens.android.screen.base.AndroidView

class SupportChooserAndroidView : AndroidView<SupportChooserPresenter>() {
    override fun getLayoutId() = R.layout.screen_support_chooser

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.email).setOnClickListener { presenter.onEmailClick() }
        view.findViewById<View>(R.id.phone).setOnClickListener { presenter.onPhoneClick() }
        view.findViewById<View>(R.id.messages).setOnClickListener { presenter.onMessagesClick() }
    }

    override fun getTitle(): String = context.getString(R.string.common_support_chooser_title_text)

    /**
     * Uses GONE rather than INVISIBLE, so a hidden choice also gives up its space in the layout.
     */
    fun showChoices(email: Boolean, phone: Boolean, messages: Boolean) {
        root.findViewById<View>(R.id.email).visibility = if (email) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.phone).visibility = if (phone) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.messages).visibility = if (messages) View.VISIBLE else View.GONE
    }
}
