/*
 * Base view shared by the test and survey score cards. It inflates one layout, keeps references to
 * its text fields and score block, and sends clicks on the go-to button to the presenter's
 * onGoToClick. The presenter's updateView calls setMaterial; setScores and hideScoresLayout show
 * or hide the score block.
 */
package com.elberex.results.screens.details_common;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.MaterialListBean;
import com.elberex.core.data.ResultType;
import com.elberex.results.R;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.attestation_common.AttestationPresenter;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * A test's or survey's score card: its name, its status, the score block and the "go to" button.
 */
public abstract class AttestationScoresAndroidView<P extends AttestationPresenter> extends AndroidView<P> {
    private final ResultsModuleDescription description;
    private TextView name;
    private TextView status;
    private View scoresLayout;
    private TextView scoresUser;
    private TextView scoresTotal;

    public AttestationScoresAndroidView(ResultsModuleDescription description) {
        this.description = description;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_scores;
    }

    @Override
    protected void bindView(View root) {
        // The fields are only assigned here, so setMaterial and setScores need the layout to be
        // bound first.
        name = root.findViewById(R.id.material_name);
        status = root.findViewById(R.id.status);
        scoresLayout = root.findViewById(R.id.scores_layout);
        scoresUser = root.findViewById(R.id.scores_user);
        scoresTotal = root.findViewById(R.id.scores_total);
        root.findViewById(R.id.go_to).setOnClickListener(v -> getPresenter().onGoToClick());
    }

    @Override
    public String getTitle() {
        // The card's title is the results module's title, not the material's name.
        return description.getTitle();
    }

    public void setMaterial(MaterialListBean material) {
        // Any type other than Test gets the survey prefix. For example, a Test named "Safety"
        // reads as the test prefix, a space, then "Safety".
        name.setText(getContext().getString(material.getType() == ResultType.Test
                ? R.string.myresults_test_prefix_text : R.string.myresults_survey_prefix_text) + " " + material.getName());
        switch (material.getStatus()) {
            case PASSED:
                status.setText(R.string.common_group_passed_text);
                break;
            case FAILED:
                status.setText(R.string.common_group_failed_text);
                break;
            // Every status other than PASSED and FAILED reads as not passed yet.
            default:
                status.setText(R.string.common_group_not_passed_yet_text);
        }
    }

    /**
     * The first argument is the maximum and the second is the user's score. setScores(10, 7) shows
     * 7 as the user's score and 10 as the total, and makes the block visible again after
     * hideScoresLayout.
     */
    public void setScores(int scores, int userScores) {
        scoresLayout.setVisibility(View.VISIBLE);
        scoresUser.setText(String.valueOf(userScores));
        scoresTotal.setText(String.valueOf(scores));
    }

    public void hideScoresLayout() {
        scoresLayout.setVisibility(View.GONE);
    }
}
