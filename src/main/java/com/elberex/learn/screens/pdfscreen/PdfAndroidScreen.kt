package com.elberex.learn.screens.pdfscreen

import com.elberex.learn.LearnAndroidRouter
import com.elberex.screens.Screen
import javax.inject.Inject

class PdfAndroidScreen @Inject constructor(presenter: PdfPresenter, view: PdfAndroidView, interactor: PdfInteractor) :
    Screen<LearnAndroidRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>(presenter, view, interactor) {

    /**
     * Back also deletes the file of a course that is not downloaded.
     */
    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return super.canGoBack()
    }
}
