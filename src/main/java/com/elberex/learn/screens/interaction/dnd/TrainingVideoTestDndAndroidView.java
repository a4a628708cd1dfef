/*
 * Builds the drag-and-drop question in code: one inflated row per answer, each row holding its own
 * tappable copy of every place, and sends place taps and the check, end and exit clicks to the
 * presenter. Rows follow the order of the items list passed to setData, so a row's index is the
 * presenter's item index. The enabled flag gates place taps and is cleared when the verdict is
 * shown or answers are locked.
 */
package com.elberex.learn.screens.interaction.dnd;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberex.learn.R;
import com.elberex.learn.data.beans.DndQuestionItem;
import com.elberex.screens.android.screen.base.AndroidView;

import java.util.List;

import javax.inject.Inject;

/**
 * The answers, each with the places it can go to: tapping a place puts the answer on it.
 */
public class TrainingVideoTestDndAndroidView extends AndroidView<TrainingVideoTestDndPresenter> {
    private TextView question;
    private TextView status;
    private LinearLayout answers;
    private View checkButton;
    private View endButton;
    private View exitButton;
    /**
     * Result given by showEndButton; the end button sends it, false before then.
     */
    private boolean success;
    /**
     * Gates place taps; cleared by showAnsweredStatus or setAnswersEnabled(false).
     */
    private boolean enabled = true;

    @Inject
    public TrainingVideoTestDndAndroidView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interaction_dnd;
    }

    @Override
    protected void bindView(View view) {
        question = view.findViewById(R.id.question);
        status = view.findViewById(R.id.status);
        answers = view.findViewById(R.id.answers);
        checkButton = view.findViewById(R.id.check);
        endButton = view.findViewById(R.id.end);
        exitButton = view.findViewById(R.id.exit);
        checkButton.setOnClickListener(v -> getPresenter().onCheckClick());
        // Reads success when clicked, not when bound, so the value stored by showEndButton is the
        // one sent.
        endButton.setOnClickListener(v -> getPresenter().onEndTestPopupClick(success));
        exitButton.setOnClickListener(v -> getPresenter().onBackClick());
    }

    public void setData(String title, List<DndQuestionItem> items, List<String> places) {
        question.setText(title);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Every row gets its own views for each place: 3 items and 2 places make 3 rows of 2 taps.
        for (int i = 0; i < items.size(); i++) {
            // Fixed copy of i for the click lambda, which reports the row's item index.
            final int index = i;
            ViewGroup row = (ViewGroup) inflater.inflate(R.layout.item_dnd_answer, answers, false);
            ((TextView) row.findViewById(R.id.answer)).setText(items.get(i).getAnswer());
            ViewGroup placesView = row.findViewById(R.id.places);
            for (String place : places) {
                TextView placeView = (TextView) inflater.inflate(R.layout.item_dnd_place, placesView, false);
                placeView.setText(place);
                placeView.setOnClickListener(v -> {
                    // Once answering is closed, taps do nothing and the last selection stays
                    // shown.
                    if (!enabled) return;
                    // Selects only the tapped place within this row, so each answer shows one
                    // chosen place while other rows keep theirs.
                    for (int j = 0; j < placesView.getChildCount(); j++) {
                        placesView.getChildAt(j).setSelected(placesView.getChildAt(j) == v);
                    }
                    getPresenter().onPlace(index, place);
                });
                placesView.addView(placeView);
            }
            answers.addView(row);
        }
    }

    public void setAnswersEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void showAnsweredStatus(boolean correct) {
        // Also closes place taps, so the answer shown next to its verdict can no longer change.
        enabled = false;
        status.setText(correct ? R.string.certification_status_correct : R.string.certification_status_wrong);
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
        endButton.setVisibility(View.VISIBLE);
    }

    public void showPointsDialog(int points) {
        // Not cancelable, so it closes only through OK, which reports success; points is both the
        // plural count and the shown number.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(getContext().getResources().getQuantityString(R.plurals.learn_interaction_points_alert_text, points, points))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().onEndTestPopupClick(true))
                .show();
    }

    public void showIncorrectPopup(boolean fromVideo) {
        // OK reports failure; fromVideo picks the video wording over the menu wording.
        new AlertDialog.Builder(getContext())
                .setCancelable(false)
                .setMessage(fromVideo ? R.string.learn_interaction_incorrect_video_alert_text : R.string.learn_interaction_incorrect_menu_alert_text)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> getPresenter().onEndTestPopupClick(false))
                .show();
    }
}
