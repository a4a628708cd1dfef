/*
 * Wires the training video presenter, view and interactor into one screen. The options force
 * landscape, keep the screen on and lock the navigation drawer while it is shown.
 */
package com.elberex.learn.screens.training_video_screen;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.VideoPlayerScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        forceLandscape = OptionValue.ENABLED,
        keepScreenOn = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
@VideoPlayerScreen
public class TrainingVideoAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoPresenter, TrainingVideoAndroidView, TrainingVideoInteractor, TrainingVideoScreenArguments> {

    @Inject
    public TrainingVideoAndroidScreen(TrainingVideoPresenter presenter, TrainingVideoAndroidView view, TrainingVideoInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Back presses go to the presenter's back-arrow handling. Returning false stops the default
     * back navigation, so the presenter alone decides whether to leave.
     */
    @Override
    public boolean canGoBack() {
        getPresenter().onBackArrowClick();
        return false;
    }
}
