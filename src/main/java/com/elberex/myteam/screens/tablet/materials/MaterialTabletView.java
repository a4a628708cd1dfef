/*
 * Lays out the tablet materials screen, gives it a title, and hides the right pane while the list
 * reports that it is empty. Progress fades pass to the base view only when the swipe-to-refresh
 * layout is absent or not already refreshing, so only one indicator shows at a time.
 */
package com.elberex.myteam.screens.tablet.materials;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.myteam.R;
import com.elberex.screens.android.screen.base.AndroidView;
import com.elberex.screens.android.screen.dualpane.DualPaneView;
import com.elberex.screens.android.screen.list.OnEmptyListener;

public class MaterialTabletView extends DualPaneView<MaterialTabletPresenter> implements OnEmptyListener {

    private ViewGroup rightContainer;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected AndroidView menuView() {
        // Requires the owning screen to be a MaterialAndroidTabletScreen; the cast fails for any
        // other screen.
        return ((MaterialAndroidTabletScreen) getScreen()).getLeft().getView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_team_tablet;
    }

    @Override
    protected void bindView(View rootView) {
        super.bindView(rootView);
        // Both fields are set only here, so onEmpty and onNotEmpty need bindView to have run
        // first.
        rightContainer = (ViewGroup) rootView.findViewById(R.id.screen_right);
        refreshLayout = getRoot().findViewById(R.id.swipe_layout);
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.myteam_material_tab_title);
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
        // A null layout means swipe_layout was not found. An active refresh already shows its own
        // spinner, so the base fade is skipped.
        if (refreshLayout == null || !refreshLayout.isRefreshing())
            super.fadeInProgress();
    }

    @Override
    public void fadeOutProgress() {
        if (refreshLayout == null || !refreshLayout.isRefreshing())
            super.fadeOutProgress();
    }

}
