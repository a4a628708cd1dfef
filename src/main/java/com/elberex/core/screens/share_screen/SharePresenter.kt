package com.elberex.core.screens.share_screen

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

class SharePresenter : Presenter<BaseRouter, ShareAndroidView, ShareInteractor, ShareArguments>() {
    override fun viewCreated() {
        super.viewCreated()
        view.setFileTitle(arguments.title)
    }

    /**
     * A file that is not downloaded cannot be shared; the user is told so.
     */
    fun onShareClick() {
        val file = interactor.prepareFile(arguments.title, arguments.file)
        if (file == null) view.showNoFileError() else view.share(arguments.title, file)
    }

    fun onBackClick() {
        router.back()
    }
}
