/*
 * Declares the think popup screen shown at the start of a question. It injects the presenter, view
 * and interactor, and keeps the display on, in landscape, with the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.popup_on_question_start;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.VideoPopupScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        keepScreenOn = OptionValue.ENABLED,
        forceLandscape = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class TrainingVideoThinkPopupAndroidScreen extends Screen<LearnAndroidRouter, TrainingVideoThinkPopupPresenter, TrainingVideoThinkPopupAndroidView, TrainingVideoThinkPopupInteractor, VideoPopupScreenArguments> {
    @Inject
    public TrainingVideoThinkPopupAndroidScreen(TrainingVideoThinkPopupPresenter presenter, TrainingVideoThinkPopupAndroidView view, TrainingVideoThinkPopupInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Returning false blocks back navigation, so it cannot close this screen.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }
}
