/*
 * Shows the answer grid screen on top of CertificationAndroidView and forwards the end button, the
 * again button and grid taps to the presenter. The presenter toggles the again button through
 * showAgain and hideAgain, and pushes the statuses in through setListData.
 */
package com.elberex.attestation.screens.competencies.competencies_answers_grid

import android.view.View

import com.elberex.attestation.R
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Answer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.view.ElberexButton
import com.elberex.core.view.image.ImageHelper

import java.util.LinkedList

class CompetenciesAnswersGridView : CertificationAndroidView<CompetenciesAnswersGridPresenter>(BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)) {

    override fun getLayoutId(): Int = R.layout.screen_attestation_final_details

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<ElberexButton>(R.id.end).setOnClickListener { presenter.onBackClick() }
        view.findViewById<ElberexButton>(R.id.again).setOnClickListener { presenter.onAgainClick() }
        // Turns off swiping for this screen.
        setSwipeEnabled(false)
    }

    override fun onSelect(item: Item?, position: Int, selected: Boolean) {
        super.onSelect(item, position, selected)
        // The base handling runs first, then only the tapped position goes to the presenter, as an
        // index into the single question's answer list.
        presenter.onQuestionClick(position)
    }

    fun showAgain() {
        root.findViewById<ElberexButton>(R.id.again).run {
            visibility = View.VISIBLE
        }
    }

    fun hideAgain() {
        root.findViewById<ElberexButton>(R.id.again).run {
            // GONE also frees the button's space in the layout, unlike INVISIBLE.
            visibility = View.GONE
        }
    }

    fun setListData(questions: LinkedList<Answer>) {
        // The base view renders questions, so the whole grid is wrapped as the answers of one
        // Question with id 0 and the hint string.
        setData(listOf(
                Question(
                        0,
                        context.getString(R.string.common_questions_hint_text),
                        questions
                )
        ))
    }

}
