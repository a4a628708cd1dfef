/*
 * Renders the competency answers review in the certification question layout. It shows a back icon
 * in the toolbar and always shows the progress status row. The presenter passes the loaded
 * questions through setListData and calls showAnswered for questions with code -4.
 */
package com.elberex.attestation.screens.competencies.competencies_answers

import android.view.View

import com.elberex.attestation.R
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Item
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.app.BaseApp
import com.elberex.core.view.image.ImageHelper

import java.util.LinkedList

class CompetenciesAnswersView : CertificationAndroidView<CompetenciesAnswersPresenter>(
        BaseApp.getApplication().assembly.getInstance(ImageHelper::class.java)
) {

    override fun getLayoutId(): Int = R.layout.screen_certification

    override fun bindView(view: View) {
        super.bindView(view)
        setToolbarIconResource(R.drawable.ic_back)
    }

    override fun showAnswered() {
        // Status line for code -4: an answer was given, with no correct or wrong verdict.
        setStatusText(context.getString(R.string.common_test_answer_given_text))
    }

    fun setListData(questions: LinkedList<Question<Item>>) {
        // Passes the presenter's LinkedList of questions to the base setData.
        setData(questions)
    }

    /**
     * Kept true so the bars coloured by updateProgressStatus are visible.
     */
    override fun isProgressStatusVisible() = true
}
