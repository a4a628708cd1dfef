/*
 * Reuses the certification view as a grid: the statuses become the answers of one question, and
 * selecting one opens that question's answers instead of recording a choice. Swiping and the
 * progress status are off.
 */
package com.elberex.attestation.screens.tests.final_details

import android.view.View
import com.elberex.attestation.R
import com.elberex.certification.data.Question
import com.elberex.certification.data.answers.Answer
import com.elberex.certification.data.answers.Item
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.view.image.ImageHelper
import javax.inject.Inject

class TestFinalDetailsView @Inject constructor(imageHelper: ImageHelper) :
    CertificationAndroidView<TestFinalDetailsPresenter>(imageHelper) {

    override fun getLayoutId(): Int = R.layout.screen_attestation_final_details

    override fun bindView(view: View) {
        super.bindView(view)
        view.findViewById<View>(R.id.end).setOnClickListener { presenter.onBackClick() }
        view.findViewById<View>(R.id.again).setOnClickListener { presenter.onAgainClick() }
        setToolbarIconResource(R.drawable.ic_back)
        setSwipeEnabled(false)
    }

    override fun onSelect(item: Item?, position: Int, selected: Boolean) {
        super.onSelect(item, position, selected)
        // The position is the tapped item's index in the results list, which the presenter
        // forwards unchanged.
        presenter.onQuestionClick(position)
    }

    override fun isProgressStatusVisible() = false

    fun setListData(results: List<Answer>) {
        // A single question, with id 0 and the hint text as its title, holds every result as an
        // item.
        setData(listOf(Question(0, context.getString(R.string.common_questions_hint_text), results)))
    }

    fun showAgain() {
        root.findViewById<View>(R.id.again).visibility = View.VISIBLE
    }

    fun hideAgain() {
        root.findViewById<View>(R.id.again).visibility = View.GONE
    }
}
