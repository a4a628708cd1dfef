package com.elberex.rating.screens.main.tablet;

import com.elberex.rating.RatingModuleDescription;
import com.elberex.screens.android.screen.dualpane.DualPaneView;

import javax.inject.Inject;

/**
 * Tablet rating: the leaderboard on the left, the selected user's card on the right.
 */
public class RatingMainTabletView extends DualPaneView<RatingMainTabletPresenter> {
    private final RatingModuleDescription moduleDescription;

    @Inject
    public RatingMainTabletView(RatingModuleDescription moduleDescription) {
        this.moduleDescription = moduleDescription;
    }

    @Override
    public String getTitle() {
        return moduleDescription.getTitle();
    }
}
