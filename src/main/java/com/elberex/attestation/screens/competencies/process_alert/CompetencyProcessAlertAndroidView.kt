/*
 * Shows a transparent alert with the test-interrupt message and a start button, and passes both of
 * its click targets to the presenter.
 */
package com.elberex.attestation.screens.competencies.process_alert

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.core.view.ElberexButton
import com.elberex.screens.android.screen.base.AndroidView

class CompetencyProcessAlertAndroidView : AndroidView<CompetencyProcessAlertPresenter>() {
    override fun getTitle(): String {
        return context.getString(R.string.tests_details_test_title)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_attesttaion_interupt
    }

    /**
     * A tap on the popup frame goes to onRootClick, separately from the start button. The message
     * resource is parsed as HTML so that its markup is shown formatted.
     */
    override fun bindView(view: View) {
        (view.findViewById<View>(R.id.test_popup) as FrameLayout).setOnClickListener { presenter.onRootClick() }
        (view.findViewById<View>(R.id.start) as ElberexButton).setOnClickListener { presenter.onStartClick() }
        (view.findViewById<View>(R.id.message) as TextView).text =
            Html.fromHtml(context.getString(R.string.tests_test_interrupt_alert_text))
    }

    /**
     * Always true, so this view is reported as transparent.
     */
    override fun isTransparent(): Boolean {
        return true
    }
}
