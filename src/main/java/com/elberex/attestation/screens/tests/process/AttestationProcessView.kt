/*
 * Screen of the running test. It binds the continue and finish buttons, relabels the inactive
 * check button as next, and passes every edit of the comment field to the presenter. The presenter
 * calls back to show, for each page, the field, the hint and the right button.
 */
package com.elberex.attestation.screens.tests.process

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.elberex.attestation.R
import com.elberex.attestation.views.AttestationStringResourceProvider
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper
import javax.inject.Inject

/**
 * The test being taken: next goes to the following question, finish ends the attempt once every
 * question is answered; an open question is answered in the comment field.
 */
class AttestationProcessView @Inject constructor(imageHelper: ImageHelper) :
    CertificationAndroidView<AttestationProcessPresenter>(imageHelper) {

    private val strings = AttestationStringResourceProvider()
    /**
     * True only while showComment writes the field, so the text watcher does not report that write
     * as the user typing.
     */
    private var settingComment = false

    override fun getLayoutId(): Int = R.layout.screen_test

    override fun bindView(view: View) {
        super.bindView(view)
        // Continue hands the pager's current position to onRightClick.
        view.findViewById<ElberexButton>(R.id.button_continue).setOnClickListener { presenter.onRightClick(currentPosition) }
        view.findViewById<ElberexButton>(R.id.button_test_finish).setOnClickListener { requestFinish() }
        view.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_next_button_text)
        setToolbarIconResource(R.drawable.ic_close)
        val comment = view.findViewById<EditText>(R.id.comment)
        comment.hint = strings.getOpenQuestionHint()
        comment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                if (!settingComment) presenter.onCommentChanged(s.toString())
            }
        })
    }

    fun showComment(visible: Boolean, text: String?) {
        val comment = root.findViewById<EditText>(R.id.comment)
        comment.visibility = if (visible) View.VISIBLE else View.GONE
        // setText calls the watcher at once, inside this call, so the flag is raised before it and
        // lowered after it. A null text leaves the field empty.
        settingComment = true
        comment.setText(text)
        settingComment = false
    }

    fun showButtons(answered: Boolean, allAnswered: Boolean) {
        // The active check button is never shown here, and exactly one of the other three is
        // visible: finish when all questions are answered, else continue when this one is
        // answered, else the inactive next button.
        root.findViewById<View>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<View>(R.id.button_test_finish).visibility = if (allAnswered) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.button_continue).visibility = if (!allAnswered && answered) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.button_check_inactive).visibility = if (!allAnswered && !answered) View.VISIBLE else View.GONE
    }

    fun setHintMultipleAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_multiple_answers)
    }

    fun setHintOpenQuestion() {
        statusText = strings.getOpenQuestionDescription()
    }

    fun setHintOneAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_the_only_answer)
    }
}
