/*
 * Transparent popup view that shows the material title and the question name, and sends its start
 * button's click to the presenter.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import android.view.View;
import android.widget.TextView;

import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class TrainingVideoThinkPopupAndroidView extends AndroidView<TrainingVideoThinkPopupPresenter> {
    private TextView title;
    private TextView question;

    @Override
    protected void bindView(View view) {
        title = view.findViewById(R.id.title);
        question = view.findViewById(R.id.question);
        // The start button gets no field; only its click is needed.
        view.findViewById(R.id.start).setOnClickListener(v -> getPresenter().onStartClick());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_think_popup;
    }

    /**
     * Returns null, so the popup supplies no screen title.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isTransparent() {
        return true;
    }

    public void showTitles(String materialTitle, String questionName) {
        title.setText(materialTitle);
        question.setText(questionName);
    }
}
