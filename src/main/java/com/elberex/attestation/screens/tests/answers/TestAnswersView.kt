/*
 * Read-only answers view on the certification layout with a back icon; when correctness is hidden,
 * the answered line uses a neutral answer-given text.
 */
package com.elberex.attestation.screens.tests.answers

import android.view.View
import com.elberex.attestation.R
import com.elberex.certification.screens.questions.base.CertificationAndroidView
import com.elberex.core.view.image.ImageHelper
import javax.inject.Inject

class TestAnswersView @Inject constructor(imageHelper: ImageHelper) :
    CertificationAndroidView<TestAnswersPresenter>(imageHelper) {

    override fun getLayoutId(): Int = R.layout.screen_certification

    override fun bindView(view: View) {
        super.bindView(view)
        setToolbarIconResource(R.drawable.ic_back)
    }

    /**
     * Shown for ANSWERED questions, which occur only when correct answers are hidden.
     */
    override fun showAnswered() {
        statusText = context.getString(R.string.common_test_answer_given_text)
    }
}
