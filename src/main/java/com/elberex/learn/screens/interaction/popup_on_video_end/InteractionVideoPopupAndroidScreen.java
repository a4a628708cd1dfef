/*
 * Declares the popup screen shown when an interaction video ends. It injects the presenter, view
 * and interactor, and forces landscape with the navigation drawer locked.
 */
package com.elberex.learn.screens.interaction.popup_on_video_end;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.screens.interaction.video.InteractionVideoScreenArguments;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(
        forceLandscape = OptionValue.ENABLED,
        lockNavigationDrawer = OptionValue.ENABLED
)
public class InteractionVideoPopupAndroidScreen extends Screen<LearnAndroidRouter, InteractionVideoPopupPresenter, InteractionVideoPopupAndroidView, InteractionVideoPopupInteractor, InteractionVideoScreenArguments> {
    @Inject
    public InteractionVideoPopupAndroidScreen(InteractionVideoPopupPresenter presenter, InteractionVideoPopupAndroidView view, InteractionVideoPopupInteractor interactor) {
        super(presenter, view, interactor);
    }

    /**
     * Returning false means back navigation cannot dismiss this popup. Unlike the think popup,
     * this screen does not keep the display on.
     */
    @Override
    public boolean canGoBack() {
        return false;
    }
}
