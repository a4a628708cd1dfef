/*
 * Shows an attempt's results as a single question whose items are the per-question results, on the
 * shared certification layout with the progress status hidden. Tapping a result passes its
 * position to the presenter.
 */
package com.elberex.learn.screens.final_test.details;

import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FinalTestDetailsAndroidView extends CertificationAndroidView<FinalTestDetailsPresenter> {

    @Inject
    public FinalTestDetailsAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certification;
    }

    @Override
    public boolean isProgressStatusVisible() {
        return false;
    }

    @Override
    public void onSelect(Item item, int position, boolean selected) {
        // Only Result items react; a tap on any other item type is ignored.
        if (item instanceof Result) {
            getPresenter().onQuestionClick(position);
        }
    }

    public void setListData(List<Answer> results) {
        // The wrapper question has id 0 and a fixed title, so all results appear together on one
        // page.
        setData(Collections.singletonList(new Question<>(0, getContext().getString(R.string.learn_final_test_questions_text), results)));
    }
}
