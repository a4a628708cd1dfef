/*
 * Shows the store conditions as HTML-formatted text and a connection error notification; bindView
 * does nothing, because setConditions looks up its text view on each call.
 */
package com.elberex.gift_store.screens.conditions

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.core.services.Notifier
import com.elberex.gift_store.R
import com.elberex.screens.android.screen.base.AndroidView

class ConditionsAndroidView : AndroidView<ConditionsPresenter>() {

    override fun getLayoutId() = R.layout.screen_conditions

    override fun bindView(root: View) {
    }

    override fun getTitle(): String = context.getString(R.string.giftstore_conditions_title)

    fun setConditions(text: String) {
        // Html.fromHtml renders markup in the server text, e.g. <b> becomes bold.
        root.findViewById<TextView>(R.id.conditions_text).text = Html.fromHtml(text)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }
}
