/*
 * Shows a local PDF in a PDFView, reports load success or failure to the presenter, and offers a
 * share menu item whose visibility the presenter decides. The screen title comes from the
 * presenter's arguments.
 */
package com.elberex.learn.screens.pdfscreen

import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.elberex.core.services.Notifier
import com.elberex.learn.R
import com.elberex.screens.android.screen.base.AndroidView
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler
import java.io.File
import javax.inject.Inject

class PdfAndroidView @Inject constructor() : AndroidView<PdfPresenter>() {
    /**
     * Null until bindView finds it; showPdf does nothing while it is null.
     */
    private var pdfView: PDFView? = null
    private var shareMenuItem: MenuItem? = null

    override fun bindView(view: View?) {
        pdfView = view?.findViewById(R.id.pdf_view)
    }

    override fun getLayoutId(): Int = R.layout.learn_screen_pdf

    override fun getTitle(): String = presenter.arguments.title

    fun showPdf(fileName: String) {
        // Pages scroll vertically with spacing 8, links open through the library's default
        // handler, and onLoad or onError answers the presenter once loading ends.
        pdfView?.fromFile(File(fileName))
            ?.enableSwipe(true)
            ?.swipeHorizontal(false)
            ?.onLoad { presenter.pdfLoaded() }
            ?.onError { presenter.pdfLoadError() }
            ?.spacing(8)
            ?.linkHandler(DefaultLinkHandler(pdfView))
            ?.load()
    }

    fun showLoadErrorToast() {
        Notifier.notify(root, R.string.common_info_doc_downld_error_alert_text, Notifier.Length.LONG)
    }

    override fun getMenuResourceId(): Int = R.menu.menu_learn_pdf

    /**
     * Keeps the share item, then lets the presenter show or hide it through showShareMenuItem or
     * hideShareMenuItem.
     */
    override fun prepareMenu(menu: Menu?) {
        shareMenuItem = menu?.findItem(R.id.action_share)
        presenter.onMenuPrepare()
    }

    override fun onMenuItemSelected(menuItem: MenuItem?): Boolean {
        // Only share is handled here; any other item returns false.
        if (menuItem?.itemId == R.id.action_share) {
            presenter.onShareClick()
            return true
        }
        return false
    }

    fun showShareMenuItem() {
        shareMenuItem?.isVisible = true
    }

    fun hideShareMenuItem() {
        shareMenuItem?.isVisible = false
    }
}
