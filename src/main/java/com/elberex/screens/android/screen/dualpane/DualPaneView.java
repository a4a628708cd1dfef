/*
 * Lays out two panes and fills them with the child screens of its DualPaneScreen. A child goes to
 * the left pane if the screen says so and to the right otherwise, and showing one swaps out
 * whatever view that pane held. The action-bar menu comes wholly from the left child's view, so
 * the right child's menu is never used.
 */
package com.elberex.screens.android.screen.dualpane;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.screens.Screen;
import com.elberex.screens.android.R;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * View of a DualPaneScreen: two containers, screen_left and screen_right, that hold the child
 * screens' views. The options menu is handled by menuView().
 */
public abstract class DualPaneView<PRESENTER extends DualPanePresenter> extends AndroidView<PRESENTER> {

    private ViewGroup left;
    private ViewGroup right;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_dual_pane;
    }

    @Override
    protected void bindView(View root) {
        collectContainersFromRootView(root);
    }

    protected void collectContainersFromRootView(View root) {
        left = root.findViewById(R.id.screen_left);
        right = root.findViewById(R.id.screen_right);
    }

    protected ViewGroup getContainerForScreen(Class<? extends Screen> screenClass) {
        // Requires the owning screen to be a DualPaneScreen; any class it does not place on the
        // left goes to the right.
        return ((DualPaneScreen) getScreen()).isScreenForLeftContainer(screenClass) ? left : right;
    }

    /**
     * Puts the screen's view in its container in place of the one there, building it on first use.
     */
    public void showScreen(Screen screen) {
        final ViewGroup container = getContainerForScreen(screen.getClass());
        final AndroidView view = screen.getView();
        // This is read before initAndroidView marks the view constructed, so viewCreated fires
        // only on the first show.
        final boolean first = !view.isConstructed();
        if (first) {
            view.initAndroidView(container, getProgress(), getActivity());
        }
        view.setActionBar(getActionBar());
        // Clearing first keeps each pane holding a single child view.
        container.removeAllViews();
        view.addToContainer(container);
        if (first) {
            screen.getPresenter().viewCreated();
        }
    }

    protected AndroidView menuView() {
        return ((DualPaneScreen) getScreen()).getLeft().getView();
    }

    @Override
    public int getMenuResourceId() {
        return menuView().getMenuResourceId();
    }

    @Override
    public void prepareMenu(Menu menu) {
        menuView().prepareMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return menuView().onMenuItemSelected(item);
    }
}
