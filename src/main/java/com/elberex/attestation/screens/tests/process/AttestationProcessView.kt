package com.elberex.attestation.screens.tests.process

import android.view.View
import com.elberex.attestation.R
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper
import javax.inject.Inject

/**
 * The test being taken: next goes to the following question, finish ends the attempt once every
 * question is answered.
 */
class AttestationProcessView @Inject constructor(imageHelper: ImageHelper) :
    CertificationAndroidView<AttestationProcessPresenter>(imageHelper) {

    override fun getLayoutId(): Int = R.layout.screen_test

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<ElberexButton>(R.id.button_continue).setOnClickListener { presenter.onRightClick(currentPosition) }
        view.findViewById<ElberexButton>(R.id.button_test_finish).setOnClickListener { requestFinish() }
        view.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_next_button_text)
        setToolbarIconResource(R.drawable.ic_close)
    }

    fun showButtons(answered: Boolean, allAnswered: Boolean) {
        root.findViewById<View>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<View>(R.id.button_test_finish).visibility = if (allAnswered) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.button_continue).visibility = if (!allAnswered && answered) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.button_check_inactive).visibility = if (!allAnswered && !answered) View.VISIBLE else View.GONE
    }

    fun setHintMultipleAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_multiple_answers)
    }

    fun setHintOneAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_the_only_answer)
    }
}
