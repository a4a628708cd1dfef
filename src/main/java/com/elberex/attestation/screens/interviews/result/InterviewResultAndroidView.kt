/*
 * Shows the finished interview's name as its heading and sends the end button to the presenter.
 */
package com.elberex.attestation.screens.interviews.result

import android.view.View
import android.widget.TextView
import com.elberex.attestation.R
import com.elberex.screens.android.screen.base.AndroidView

/**
 * Thanks for an interview that was sent.
 */
class InterviewResultAndroidView : AndroidView<InterviewResultPresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_interview_result

    /**
     * The toolbar title comes from the interview tab string, not from the interview.
     */
    override fun getTitle(): String = context.getString(R.string.tests_interview_tab)

    override fun bindView(view: View) {
        view.findViewById<View>(R.id.end).setOnClickListener { presenter.onEndClick() }
    }

    fun setName(name: String) {
        root.findViewById<TextView>(R.id.title).text = name
    }
}
