/*
 * Ties the multiple-choice question's presenter, view and interactor into a Screen taking
 * TestInteractionScreenArguments, in forced landscape with the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.mcq;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.TestInteractionScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

/**
 * A question of a training video. Back goes through the presenter, which returns the result.
 */
@ScreenOptions(
        forceLandscape = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TrainingVideoTestMcqAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoTestMcqPresenter, TrainingVideoTestMcqAndroidView, TrainingVideoTestMcqInteractor, TestInteractionScreenArguments> {
    @Inject
    public TrainingVideoTestMcqAndroidScreen(TrainingVideoTestMcqPresenter presenter, TrainingVideoTestMcqAndroidView view, TrainingVideoTestMcqInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Every back press goes to onBackClick and false is returned, leaving the exit to the
     * presenter's routing.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackClick();
        return false;
    }
}
