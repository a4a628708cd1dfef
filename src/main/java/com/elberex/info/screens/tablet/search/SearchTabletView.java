package com.elberex.info.screens.tablet.search;

import android.view.View;

import com.elberex.info.R;
import com.elberex.screens.android.screen.dualpane.DualPanePresenter;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

/**
 * Tablet search: the results on the left, the chosen item on the right, hidden while there are no
 * results.
 */
public class SearchTabletView<P extends DualPanePresenter> extends DualPaneView<P> {

    public void hideRightView() {
        getRoot().findViewById(R.id.screen_right).setVisibility(View.GONE);
    }

    public void showRightView() {
        getRoot().findViewById(R.id.screen_right).setVisibility(View.VISIBLE);
    }
}
