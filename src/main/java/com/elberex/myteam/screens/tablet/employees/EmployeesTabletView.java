/*
 * Lays out the tablet employee panes. It hides the right pane when the list reports empty and
 * shows it again otherwise. The base progress indicator is held back while the swipe layout is
 * refreshing, and menu handling goes to the left list's view.
 */
package com.elberex.myteam.screens.tablet.employees;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.myteam.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.android.screen.list.OnEmptyListener;

public class EmployeesTabletView extends DualPaneView<EmployeesTabletPresenter> implements OnEmptyListener {

    private ViewGroup rightContainer;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void bindView(View root) {
        super.bindView(root);

        // Set in bindView; onEmpty and onNotEmpty rely on this, so they must not run before
        // binding.
        rightContainer = root.findViewById(R.id.screen_right);
        // The layout may lack a swipe layout, leaving this null; the progress methods allow for
        // that.
        refreshLayout = getRoot().findViewById(R.id.swipe_layout);
    }

    @Override
    public void onEmpty() {
        rightContainer.setVisibility(View.GONE);
    }

    @Override
    public void onNotEmpty() {
        rightContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void fadeInProgress() {
        // Showing base progress during a swipe refresh would put a second indicator beside the
        // swipe spinner.
        if (refreshLayout == null || !refreshLayout.isRefreshing()) {
            super.fadeInProgress();
        }
    }

    /**
     * Base progress is hidden under the same condition that showed it: no swipe refresh running,
     * or no swipe layout.
     */
    @Override
    public void fadeOutProgress() {
        if (refreshLayout == null || !refreshLayout.isRefreshing()) {
            super.fadeOutProgress();
        }
    }

    @Override
    protected AndroidView menuView() {
        // Menu items are built and handled by the left pane's list view, not by this view.
        return ((EmployeesAndroidTabletScreen) getScreen()).getLeft().getView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_team_tablet;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.myteam_users_tab);
    }
}
