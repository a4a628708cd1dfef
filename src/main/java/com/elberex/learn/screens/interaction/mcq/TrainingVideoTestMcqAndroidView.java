/*
 * Turns the certification question view into a training-video interaction: the base view shows the
 * question and its answers, and this class adds check, end and exit buttons and the result
 * dialogs. Each selection tells the presenter whether the question now counts as answered, and the
 * check button hands the question over for grading. The success flag stored by showEndButton is
 * what the end button later passes on.
 */
package com.elberex.learn.screens.interaction.mcq;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

/**
 * The question of an interaction: its answers, a check button once every answer is given, then
 * the result and the way back.
 */
public class TrainingVideoTestMcqAndroidView extends CertificationAndroidView<TrainingVideoTestMcqPresenter> {
    private View checkButton;
    private View endButton;
    private View exitButton;
    /**
     * Set by showEndButton and read when the end button is clicked.
     */
    private boolean success;

    @Inject
    public TrainingVideoTestMcqAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interaction_test;
    }

    @Override
    protected void bindView(View view) {
        // Lets the base view bind its own parts before the buttons are looked up.
        super.bindView(view);
        checkButton = view.findViewById(R.id.check);
        endButton = view.findViewById(R.id.end);
        exitButton = view.findViewById(R.id.exit);
        // The question at adapter position 0 is read at click time, not at binding.
        checkButton.setOnClickListener(v -> getPresenter().showAnswers(getAdapter().getItems().get(0)));
        endButton.setOnClickListener(v -> getPresenter().onEndTestPopupClick(success));
        exitButton.setOnClickListener(v -> getPresenter().onBackClick());
    }

    @Override
    public boolean isProgressStatusVisible() {
        return false;
    }

    @Override
    public void onSelect(Item item, int position, boolean selected) {
        super.onSelect(item, position, selected);
        // After the base handles the tap, the same first question is asked whether it is answered
        // now, and the presenter gets that flag.
        Question<?> question = getAdapter().getItems().get(0);
        getPresenter().onAnswerClick(question.isAnswered());
    }

    public void showMultiAnswersHint() {
        setStatusText(getContext().getString(R.string.tests_test_question_choose_multiple_answers));
    }

    public void showOneAnswerHint() {
        setStatusText(getContext().getString(R.string.tests_test_question_choose_the_only_answer));
    }

    public void showExitButton() {
        exitButton.setVisibility(View.VISIBLE);
    }

    public void showCheckButton() {
        checkButton.setVisibility(View.VISIBLE);
    }

    public void hideCheckButton() {
        checkButton.setVisibility(View.GONE);
    }

    public void showEndButton(boolean success) {
        this.success = success;
        // Hides check here too, so the end button takes its place.
        checkButton.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);
    }

    public void showPointsDialog(int points) {
        // Not cancelable: it closes only through OK, which reports success; points sets both the
        // plural form and the shown number.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(getContext().getResources().getQuantityString(R.plurals.learn_interaction_points_alert_text, points, points))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().onEndTestPopupClick(true))
                .show();
    }

    public void showFromVideoIncorrectPopup() {
        showIncorrectPopup(R.string.learn_interaction_incorrect_video_alert_text);
    }

    public void showFromMenuIncorrectPopup() {
        showIncorrectPopup(R.string.learn_interaction_incorrect_menu_alert_text);
    }

    /**
     * Shared by both public wrappers, which only choose the message; OK always reports failure.
     */
    private void showIncorrectPopup(int message) {
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().onEndTestPopupClick(false))
                .show();
    }
}
