/*
 * Shows the alert as a transparent dialog whose message is rendered from an HTML string resource.
 * A tap on the test_popup view goes to onRootClick and the start button goes to onStartClick.
 */
package com.elberex.attestation.screens.tests.process_alert

import android.text.Html
import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.screens.android.screen.base.AndroidView

class TestProcessAlertAndroidView : AndroidView<TestProcessAlertPresenter>() {

    override fun getTitle(): String = context.getString(R.string.tests_details_test_title)

    override fun getLayoutId(): Int = R.layout.dialog_attesttaion_interupt

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.test_popup).setOnClickListener { presenter.onRootClick() }
        view.findViewById<View>(R.id.start).setOnClickListener { presenter.onStartClick() }
        view.findViewById<TextView>(R.id.message).text = Html.fromHtml(context.getString(R.string.tests_test_interrupt_alert_text))
    }

    override fun isTransparent(): Boolean = true
}
