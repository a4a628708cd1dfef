package com.elberex.learn.screens.final_test.process;

import android.view.View;

import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

/**
 * Next goes to the following question; finish ends the attempt once every question is answered.
 */
public class FinalTestAndroidView extends CertificationAndroidView<FinalTestPresenter> {
    private View next;
    private View finish;

    @Inject
    public FinalTestAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test;
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        next = view.findViewById(R.id.next);
        finish = view.findViewById(R.id.finish);
        // Nothing sets a status while the test is taken, so its bar stays hidden.
        view.findViewById(R.id.status).setVisibility(View.GONE);
        next.setOnClickListener(v -> getPresenter().onRightClick(getCurrentPosition()));
        finish.setOnClickListener(v -> requestFinish());
    }

    public void showButtons(boolean answered, boolean allAnswered) {
        finish.setVisibility(allAnswered ? View.VISIBLE : View.GONE);
        next.setVisibility(!allAnswered && answered ? View.VISIBLE : View.GONE);
    }
}
