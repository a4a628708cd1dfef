/*
 * Ties the drag-and-drop question's presenter, view and interactor into a Screen that takes
 * TestInteractionScreenArguments and runs in forced landscape with the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.dnd;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

/**
 * A drag-and-drop question of a training video. Back goes through the presenter.
 */
@ScreenOptions(
        forceLandscape = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TrainingVideoTestDndAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoTestDndPresenter, TrainingVideoTestDndAndroidView, TrainingVideoTestDndInteractor, TestInteractionScreenArguments> {
    @Inject
    public TrainingVideoTestDndAndroidScreen(TrainingVideoTestDndPresenter presenter, TrainingVideoTestDndAndroidView view, TrainingVideoTestDndInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Each back press calls the presenter's onBackClick, which routes away itself, and answers
     * false, leaving the exit to that routing.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackClick();
        return false;
    }
}
