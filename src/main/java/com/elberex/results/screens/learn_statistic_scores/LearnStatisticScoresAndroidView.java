/*
 * Shows a learner's score statistics: text fields for user and total scores, two arc diagrams, and
 * sections for the final test and interaction scores. bindView looks up every widget once, and the
 * presenter then calls the setters to fill in numbers and to show or hide sections. All setters
 * use fields that only bindView assigns, so they may be called only after it has run. The diagram
 * methods store the values first and start the arc animation one second later, on the diagram's
 * own message queue.
 */
package com.elberex.results.screens.learn_statistic_scores;

import android.view.View;
import android.widget.TextView;

import com.elberex.results.R;
import com.elberex.results.view.StatisticCommonAndroidView;
import com.elberex.results.view.widgets.diagrams.ArcDiagram;

public class LearnStatisticScoresAndroidView extends StatisticCommonAndroidView<LearnStatisticScoresPresenter> {
    private TextView scoresUser;
    private TextView scoresTotal;
    private TextView scoresTestUser;
    private TextView scoresTestTotal;
    private ArcDiagram diagramTotal;
    private ArcDiagram diagramTest;

    private View finalTestLayout;
    private View interactionScoresLayout;
    private View interactionScoresDivider;

    @Override
    protected void bindView(View view) {
        scoresUser = (TextView) view.findViewById(R.id.scores_user);
        scoresTotal = (TextView) view.findViewById(R.id.scores_total);
        scoresTestUser = (TextView) view.findViewById(R.id.scores_test_user);
        scoresTestTotal = (TextView) view.findViewById(R.id.scores_test_total);
        diagramTotal = (ArcDiagram) view.findViewById(R.id.diagram_total);
        diagramTest = (ArcDiagram) view.findViewById(R.id.diagram_test);
        finalTestLayout = view.findViewById(R.id.final_test_layout);
        interactionScoresLayout = view.findViewById(R.id.interaction_scores_layout);
        interactionScoresDivider = view.findViewById(R.id.interaction_scores_divider);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_learn_statistic_scores;
    }

    public void setUserScores(int value) {
        scoresUser.setText(String.valueOf(value));
    }

    public void setTotalScores(int value) {
        scoresTotal.setText(String.valueOf(value));
    }

    public void setUserTestScores(int value) {
        scoresTestUser.setText(String.valueOf(value));
    }

    public void setTotalTestScores(int value) {
        scoresTestTotal.setText(String.valueOf(value));
    }

    /**
     * The int arguments widen to ArcDiagram's float setters. build() runs 1000 ms after posting
     * and reads whatever values are stored by then. Each call posts another build, so calling this
     * twice animates twice.
     */
    public void setUpTotalDiagram(int maxValue, int value) {
        diagramTotal.setMaxValue(maxValue);
        diagramTotal.setCurrentValue(value);

        diagramTotal.postDelayed(new Runnable() {
            @Override
            public void run() {
                diagramTotal.build();
            }
        }, 1000);
    }

    /**
     * Takes floats, unlike the total diagram, so fractional test scores reach the arc unchanged.
     * The label text is still truncated to an int when built.
     */
    public void setUpTestDiagram(float maxValue, float value) {
        diagramTest.setMaxValue(maxValue);
        diagramTest.setCurrentValue(value);

        diagramTest.postDelayed(new Runnable() {
            @Override
            public void run() {
                diagramTest.build();
            }
        }, 1000);
    }

    public void hideTestStatistic() {
        finalTestLayout.setVisibility(View.GONE);
    }

    public void showTestStatistic() {
        finalTestLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The layout and its divider are hidden together so no lone divider is left behind. GONE also
     * frees their space in the layout.
     */
    public void hideInteractionScores() {
        interactionScoresLayout.setVisibility(View.GONE);
        interactionScoresDivider.setVisibility(View.GONE);
    }

    public void showInteractionScores() {
        interactionScoresLayout.setVisibility(View.VISIBLE);
        interactionScoresDivider.setVisibility(View.VISIBLE);
    }
}
