package com.elberex.profile.screens.profile_settings.tablet

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.dualpane.DualPanePresenter
import com.elberex.screens.types.base.interactor.Interactor

/**
 * Tablet settings: settings on the left, downloads on the right; it adds nothing to DualPanePresenter.
 */
class ProfileSettingsTabletPresenter : DualPanePresenter<ProfileAndroidRouter, ProfileSettingsTabletView, Interactor, ScreenArguments>()
