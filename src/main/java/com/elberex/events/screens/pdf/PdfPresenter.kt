/*
 * Drives the PDF screen. When the view is created it reads the share setting, downloads the file
 * and hands its path to the view. Errors from downloading or rendering all end in one handler,
 * which informs the user and leaves the screen. Leaving through back deletes the file.
 */
package com.elberex.events.screens.pdf

import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.events.EventsRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class PdfPresenter @Inject constructor(private val tracker: AnalyticTracker, private val configurationManager: ConfigurationManager) : Presenter<EventsRouter, PdfAndroidView, PdfInteractor, PdfArguments>() {

    private var allowPdfShare: Boolean = false

    override fun viewCreated() {
        allowPdfShare = configurationManager.settings!!["allow_pdf_sharing"].toBoolean()

        interactor.loadPdfFile(arguments.pdf)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress(); addDisposable(it) }
                .doFinally { view.fadeOutProgress() }
                .subscribe({
                    // The menu may have been prepared before the download finished, so share
                    // visibility is applied again here.
                    onMenuPrepare()
                    view.showPdf(it)
                }, {
                    onPdfError(it)
                })
    }


    fun onLoad() {
        view.fadeOutProgress()
    }

    fun onPdfError(e: Throwable?) {
        e?.printStackTrace()

        // Out of memory gets a dialog and any other error gets a toast. In both cases the router
        // then goes back.
        if (e is OutOfMemoryError) {
            view.showOutOfMemoryError()
        } else {
            view.showErrorToast()
        }

        router.back()
    }

    fun onBackPressed() {
        interactor.deletePdfFile(arguments.pdf.url)
    }

    fun onMenuPrepare() {
        if (allowPdfShare) view.showShareMenuItem() else view.hideShareMenuItem()
    }

    fun onShareClick() {
        router.startShareScreen(arguments.pdf.name, arguments.pdf)
    }

}
