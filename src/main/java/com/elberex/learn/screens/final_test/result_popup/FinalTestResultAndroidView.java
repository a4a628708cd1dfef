/*
 * Draws the result popup: a transparent view with no title, a heading with the percent, and a
 * description that joins a pluralised points line with a pass or fail message. Taps on details and
 * close go to the presenter, and the details button can be hidden.
 */
package com.elberex.learn.screens.final_test.result_popup;

import android.view.View;
import android.widget.TextView;

import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class FinalTestResultAndroidView extends AndroidView<FinalTestResultPresenter> {
    private TextView title;
    private TextView description;
    private View details;

    @Inject
    public FinalTestResultAndroidView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test_result;
    }

    @Override
    protected void bindView(View view) {
        title = view.findViewById(R.id.test_title);
        description = view.findViewById(R.id.test_description);
        details = view.findViewById(R.id.details);
        // The details view is kept in a field so that hideDetails can remove it later.
        details.setOnClickListener(v -> getPresenter().onDetailsClick());
        view.findViewById(R.id.close).setOnClickListener(v -> getPresenter().onCloseClick());
    }

    @Override
    public String getTitle() {
        // null leaves the popup without a screen title.
        return null;
    }

    @Override
    public boolean isTransparent() {
        // Transparent so that the screen below stays visible behind the popup.
        return true;
    }

    public void showResult(int percent, int points, boolean passed) {
        title.setText(getContext().getString(R.string.learn_final_test_details_popup_title, percent));
        // points both selects the plural form and fills in the number, so 1 and 5 can read
        // differently.
        description.setText(getContext().getResources().getQuantityString(R.plurals.learn_final_test_points_text, points, points)
                + "\n" + getContext().getString(passed ? R.string.learn_fin_test_min_success_alert_text : R.string.learn_fin_test_bad_pass_alert_text));
    }

    public void hideDetails() {
        details.setVisibility(View.GONE);
    }
}
