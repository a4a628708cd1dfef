/*
 * Screen for viewing a PDF. Each back check first has the presenter delete the downloaded file,
 * then defers to the base class to decide whether back is allowed.
 */
package com.elberex.events.screens.pdf

import com.elberex.events.EventsRouter
import com.elberex.screens.Screen

import javax.inject.Inject

class PdfAndroidScreen @Inject constructor(presenter: PdfPresenter, view: PdfAndroidView, interactor: PdfInteractor)
    : Screen<EventsRouter, PdfPresenter, PdfAndroidView, PdfInteractor, PdfArguments>
    (presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()

        return super.canGoBack()
    }
    
}
