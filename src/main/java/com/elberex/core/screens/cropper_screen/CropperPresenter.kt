package com.elberex.core.screens.cropper_screen

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The caller's callback gets the cropped image and decides where to go next.
 */
class CropperPresenter : Presenter<BaseRouter, CropperAndroidView, CropperInteractor, CropperScreenArguments>() {
    override fun viewCreated() {
        super.viewCreated()
        interactor.load(arguments.path)?.let { view.setImage(it) } ?: view.showLoadError()
    }

    fun onDoneClick() {
        interactor.load(arguments.path)?.let { arguments.callback.onCropped(interactor.crop(it)) } ?: view.showLoadError()
    }
}
