package com.elberex.profile.screens.downloads

import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

/**
 * The downloaded training videos; on tablets the right pane of the settings screen.
 */
class DownloadsAndroidScreen
@Inject constructor(
    presenter: DownloadsPresenter,
    view: DownloadsAndroidView,
    interactor: DownloadsInteractor
) :
        Screen<ProfileAndroidRouter, DownloadsPresenter, DownloadsAndroidView, DownloadsInteractor, ScreenArguments>(presenter, view, interactor)
