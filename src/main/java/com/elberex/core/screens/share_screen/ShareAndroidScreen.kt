package com.elberex.core.screens.share_screen

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Offers a downloaded file, such as a PDF, to the apps that can take it.
 */
class ShareAndroidScreen @Inject constructor(presenter: SharePresenter, view: ShareAndroidView, interactor: ShareInteractor)
    : Screen<BaseRouter, SharePresenter, ShareAndroidView, ShareInteractor, ShareArguments>(presenter, view, interactor)
