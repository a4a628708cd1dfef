/*
 * Reuses the certification question view and layout to review final-test answers. The only change
 * is the status text for a question that was answered but is not marked right or wrong.
 */
package com.elberex.learn.screens.final_test.answers;

import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

public class FinalTestAnswersAndroidView extends CertificationAndroidView<FinalTestAnswersPresenter> {

    @Inject
    public FinalTestAnswersAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certification;
    }

    @Override
    public void showAnswered() {
        setStatusText(getContext().getString(R.string.common_test_answer_given_text));
    }
}
