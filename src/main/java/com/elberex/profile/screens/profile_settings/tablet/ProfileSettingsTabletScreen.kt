/*
 * Builds the tablet profile settings screen as a dual pane, with the profile settings screen on
 * the left and the downloads screen on the right. The presenter, view and interactor are fetched
 * from the application's assembly while the superclass constructor arguments are evaluated, so the
 * application object must be ready before this screen is created.
 */
package com.elberex.profile.screens.profile_settings.tablet

import com.elberex.core.app.BaseApp
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.screens.downloads.DownloadsAndroidScreen
import com.elberex.profile.screens.profile_settings.ProfileSettingsScreen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPaneScreen
import com.elberex.screens.types.base.interactor.Interactor

class ProfileSettingsTabletScreen :
    DualPaneScreen<ProfileAndroidRouter, ProfileSettingsTabletPresenter, ProfileSettingsTabletView, Interactor, ScreenArguments>(
        BaseApp.getApplication().assembly.getInstance(ProfileSettingsTabletPresenter::class.java),
        BaseApp.getApplication().assembly.getInstance(ProfileSettingsTabletView::class.java),
        BaseApp.getApplication().assembly.getInstance(Interactor::class.java)
    ) {
    /**
     * The dual-pane base uses these returned classes to decide which screen fills each pane.
     */
    override fun getLeftScreenClass(): Class<ProfileSettingsScreen> {
        return ProfileSettingsScreen::class.java
    }

    override fun getRightScreenClass(): Class<DownloadsAndroidScreen> {
        return DownloadsAndroidScreen::class.java
    }
}
