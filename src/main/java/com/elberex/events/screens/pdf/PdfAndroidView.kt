/*
 * Shows a downloaded PDF file, with a share action in the menu. Load results, errors, menu setup
 * and share taps go back to PdfPresenter, which decides what happens.
 */
package com.elberex.events.screens.pdf

import android.support.v7.app.AlertDialog
import android.view.Menu
import android.view.MenuItem
import android.view.View

import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.screen.base.AndroidView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler

import java.io.File

class PdfAndroidView : AndroidView<PdfPresenter>() {

    /**
     * Set in bindView. It stays null if the bound view was null, and then showPdf does nothing.
     */
    private var pdfView: PDFView? = null
    /**
     * Null until prepareMenu runs, so show and hide calls made before that have no effect.
     */
    private var shareMenuItem: MenuItem? = null

    override fun bindView(view: View?) {
        pdfView = view?.findViewById(R.id.pdf_view)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pdf
    }

    override fun getTitle(): String {
        return context.string(R.string.common_pdf_title)
    }

    /**
     * fileName is a local path. Pages scroll vertically, a finished load hides the progress
     * through the presenter, and a failure goes to onPdfError.
     */
    fun showPdf(fileName: String) {
        pdfView?.fromFile(File(fileName))
                ?.enableSwipe(true)
                ?.swipeHorizontal(false)
                ?.onLoad { _ -> presenter.onLoad() }
                ?.onError { presenter.onPdfError(it) }
                ?.spacing(8)
                ?.linkHandler(DefaultLinkHandler(pdfView))
                ?.load()
    }

    fun showErrorToast() {
        Notifier.notify(root, R.string.common_info_doc_downld_error_alert_text, Notifier.Length.LONG)
    }

    override fun prepareMenu(menu: Menu?) {
        // The item is cached before the presenter is asked, so the presenter's show or hide call
        // reaches it.
        shareMenuItem = menu?.findItem(R.id.action_share)

        presenter.onMenuPrepare()
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        // Returns true only for the share item, marking it as handled.
        if (menuItem?.itemId == R.id.action_share) {
            presenter.onShareClick()
            return true
        }

        return false
    }

    fun showOutOfMemoryError() {
        fadeOutProgress()
        AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, null)
                .setMessage(R.string.common_pdf_out_of_memory_alert_text)
                .show()
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_share
    }

    fun showShareMenuItem() {
        shareMenuItem?.isVisible = true
    }

    fun hideShareMenuItem() {
        shareMenuItem?.isVisible = false
    }
    
}
