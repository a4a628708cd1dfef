/*
 * Declares the landscape video screen for an interaction. It wires an injected presenter, view and
 * interactor into the base Screen. Every back press is routed to the presenter so that playback
 * stops first.
 */
package com.elberex.learn.screens.interaction.video;

import com.elberex.learn.LearnAndroidRouter;
import com.elberex.learn.VideoPlayerScreen;
import com.elberex.screens.Screen;
import com.elberex.screens.android.screenoptions.OptionValue;
import com.elberex.screens.android.screenoptions.ScreenOptions;

import javax.inject.Inject;

@ScreenOptions(keepScreenOn = OptionValue.ENABLED, forceLandscape = OptionValue.ENABLED, lockNavigationDrawer = OptionValue.ENABLED)
@VideoPlayerScreen
public class InteractionVideoAndroidScreen extends Screen<LearnAndroidRouter,
        InteractionVideoPresenter, InteractionVideoAndroidView, InteractionVideoInteractor, InteractionVideoScreenArguments> {

    @Inject
    public InteractionVideoAndroidScreen(InteractionVideoPresenter presenter,
                                         InteractionVideoAndroidView view,
                                         InteractionVideoInteractor interactor) {
        super(presenter, view, interactor);
    }

    @Override
    public boolean canGoBack() {
        // Back is never refused: playback is stopped through the presenter, then true is returned
        // on each call.
        getPresenter().onBackPressed();
        return true;
    }
}
