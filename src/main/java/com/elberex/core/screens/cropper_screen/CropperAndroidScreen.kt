package com.elberex.core.screens.cropper_screen

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Shows a picked image and crops it to the square in its middle, e.g. for an avatar.
 */
class CropperAndroidScreen @Inject constructor(presenter: CropperPresenter, view: CropperAndroidView, interactor: CropperInteractor)
    : Screen<BaseRouter, CropperPresenter, CropperAndroidView, CropperInteractor, CropperScreenArguments>(presenter, view, interactor)
