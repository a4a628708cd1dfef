/*
 * Wires the discover video presenter, view and interactor into a screen forced into landscape. On
 * back, it first asks the presenter to stop playback, then lets the base screen decide whether
 * going back is allowed.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.discover.DiscoverRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions
import javax.inject.Inject

@ScreenOptions(forceLandscape = OptionValue.ENABLED)
class DiscoverVideoAndroidScreen @Inject constructor(
    presenter: DiscoverVideoPresenter,
    view: DiscoverVideoAndroidView,
    interactor: DiscoverVideoInteractor
) : Screen<DiscoverRouter, DiscoverVideoPresenter, DiscoverVideoAndroidView, DiscoverVideoInteractor, DiscoverVideoArguments>(
        presenter,
        view,
        interactor
) {

    override fun canGoBack(): Boolean {
        // Playback is stopped before the base check runs, so it stops even if super.canGoBack()
        // then returns false.
        presenter.onBackPressed()
        return super.canGoBack()
    }
}
