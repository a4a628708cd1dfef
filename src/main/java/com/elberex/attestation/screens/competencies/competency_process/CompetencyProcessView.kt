/*
 * Runs the question screen of a competency test: the presenter drives it through public methods,
 * and it sends button taps back to the presenter. bindView wires three of the four bottom buttons
 * to presenter calls, disabling each on tap. Each show*Button method then makes exactly one of the
 * four buttons visible, and the three tappable ones are re-enabled when shown. The presenter also
 * toggles the check panel, sets the inactive button's label and sets the single- or
 * multiple-answer hint.
 */
package com.elberex.attestation.screens.competencies.competency_process

import android.view.View
import android.widget.RelativeLayout
import com.elberex.attestation.R
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.services.Notifier
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper

class CompetencyProcessView : CertificationAndroidView<CompetencyProcessPresenter>(
    BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)
) {

    override fun getLayoutId(): Int = R.layout.screen_test

    /**
     * Swiping between questions is turned off, so moving forward happens only through the
     * presenter's button handlers.
     */
    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<ElberexButton>(R.id.button_check_active).setOnClickListener {
            // The tapped button is disabled at once so a double tap cannot send the same request
            // twice; the presenter re-enables it by calling one of the show*Button methods.
            it.isEnabled = false
            // Passes the current index and the adapter's whole item list, so the presenter sees
            // every answer given so far, not just this question.
            presenter.onCheckClick(currentPosition, adapter.items)
        }
        view.findViewById<ElberexButton>(R.id.button_continue).setOnClickListener {
            it.isEnabled = false
            presenter.onRightClick(currentPosition)
        }
        view.findViewById<ElberexButton>(R.id.button_test_finish).setOnClickListener {
            it.isEnabled = false
            presenter.onFinish(adapter.items)
        }
        swipeEnabled = false
        setToolbarIconResource(R.drawable.ic_close)
    }

    /**
     * Left empty, so base-class arrow updates have no visible effect on this screen.
     */
    override fun updateArrows() {

    }

    fun showError() {
        Notifier.notify(root, R.string.common_no_internet_error_text, Notifier.Length.LONG)
    }

    /**
     * The inactive button gets no click listener in bindView; only its label changes here, to read
     * as a next or check step.
     */
    fun setInactiveNextButton() {
        root.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_next_button_text)
    }

    fun setInactiveCheckButton() {
        root.findViewById<ElberexButton>(R.id.button_check_inactive).setText(R.string.common_interrups_check_button)
    }

    /**
     * The four show*Button methods are mutually exclusive: each hides the other three, then shows
     * its own button and enables the tappable ones.
     */
    fun showFinishButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_test_finish).isEnabled = true
    }

    fun showContinueButton() {
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_continue).isEnabled = true
    }

    fun showCheckButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_check_active).isEnabled = true
    }

    /**
     * Unlike the others, the button shown here has no handler, so tapping it does nothing even
     * though it is enabled.
     */
    fun showInactiveButton() {
        root.findViewById<ElberexButton>(R.id.button_continue).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_active).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_test_finish).visibility = View.GONE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).visibility = View.VISIBLE
        root.findViewById<ElberexButton>(R.id.button_check_inactive).isEnabled = true
    }

    fun hideCheckLayout() {
        root.findViewById<RelativeLayout>(R.id.check_test).visibility = View.GONE
    }

    fun showCheckLayout() {
        root.findViewById<RelativeLayout>(R.id.check_test).visibility = View.VISIBLE
    }

    /**
     * The hint goes to the inherited statusText, and the presenter picks which one depending on
     * whether the question allows one answer or several.
     */
    fun setHintMultipleAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_multiple_answers)
    }

    fun setHintOneAnswer() {
        statusText = context.getString(R.string.tests_test_question_choose_the_only_answer)
    }
}
