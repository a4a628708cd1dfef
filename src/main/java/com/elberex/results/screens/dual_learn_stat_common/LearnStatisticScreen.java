/*
 * A container screen that assembles three child screens from the module (details, scores and
 * chart) and puts each into its own slot of one layout. Arguments set on the container are passed
 * to every child in list order. On tablets this is what makes the chart and scores children
 * refresh. The nested presenter adds nothing to DualPanePresenter. The nested view maps each child
 * class to a layout slot, takes its menu from the details child and uses the module title.
 */
package com.elberex.results.screens.dual_learn_stat_common;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.results.R;
import com.elberex.results.ResultsAndroidRouter;
import com.elberex.results.ResultsModuleDescription;
import com.elberex.results.screens.learn_statistic_chart.LearnStatisticChartScreen;
import com.elberex.results.screens.learn_statistic_details.LearnStatisticDetailsScreen;
import com.elberex.results.screens.learn_statistic_scores.LearnStatisticScoresScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.container.ContainerScreen;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.types.base.interactor.Interactor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * A course's statistics, on the phone's own screen or in the tablet's right pane: its details, its
 * scores and its activity chart, one under another. Each gets the course of the arguments.
 */
public class LearnStatisticScreen extends ContainerScreen<ResultsAndroidRouter, LearnStatisticScreen.LearnStatisticPresenter,
        LearnStatisticScreen.LearnStatisticView, Interactor, LearnStatisticDetailsArguments> {

    /**
     * Filled once by construct. The order decides the order in which arguments are handed out, and
     * which child menuView uses: index 0 is the details screen.
     */
    private final List<Screen> children = new ArrayList<>();

    @Inject
    public LearnStatisticScreen(LearnStatisticPresenter presenter, LearnStatisticView view, Interactor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public void construct() {
        children.add(getModule().assembleScreen(LearnStatisticDetailsScreen.class));
        children.add(getModule().assembleScreen(LearnStatisticScoresScreen.class));
        children.add(getModule().assembleScreen(LearnStatisticChartScreen.class));
    }

    @Override
    public Collection<Screen> getChildScreens() {
        return children;
    }

    @Override
    public void setArguments(LearnStatisticDetailsArguments arguments) {
        super.setArguments(arguments);
        // If setArguments comes before construct, the list is empty and no child gets the course.
        for (Screen child : children) {
            child.setArguments(arguments);
        }
    }

    public static class LearnStatisticPresenter extends DualPanePresenter<ResultsAndroidRouter, LearnStatisticView, Interactor, LearnStatisticDetailsArguments> {
    }

    public static class LearnStatisticView extends DualPaneView<LearnStatisticPresenter> {
        private final ResultsModuleDescription description;
        private View root;

        @Inject
        public LearnStatisticView(ResultsModuleDescription description) {
            this.description = description;
        }

        @Override
        protected int getLayoutId() {
            return R.layout.screen_learn_statistic;
        }

        @Override
        protected void bindView(View root) {
            this.root = root;
        }

        @Override
        protected ViewGroup getContainerForScreen(Class<? extends Screen> screenClass) {
            // Any class other than the details or scores screen goes to the chart slot.
            return root.findViewById(screenClass == LearnStatisticDetailsScreen.class ? R.id.statistic_details
                    : screenClass == LearnStatisticScoresScreen.class ? R.id.statistic_scores : R.id.statistic_chart);
        }

        @Override
        protected AndroidView menuView() {
            // Casts to LearnStatisticScreen and reads children.get(0), so it relies on construct
            // having added the details screen first.
            return ((LearnStatisticScreen) getScreen()).children.get(0).getView();
        }

        @Override
        public String getTitle() {
            return description.getTitle();
        }
    }
}
