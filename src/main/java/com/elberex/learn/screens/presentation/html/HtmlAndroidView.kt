/*
 * Shows an HTML course in the shared presentation view, setting the not-yet-downloaded hint before
 * base binding and offering a long notice when unpacking fails.
 */
package com.elberex.learn.screens.presentation.html

import android.view.View
import android.widget.TextView
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.learn.R
import com.elberex.learn.screens.presentation.PresentationAndroidView

class HtmlAndroidView : PresentationAndroidView<HtmlAndroidView, HtmlPresenter>() {

    override fun bindView(view: View) {
        val downloadTextView = view.findViewById<TextView>(R.id.download_status)
        downloadTextView.text = string(context, R.string.learn_you_need_to_download_html5_to_watch_text)
        // The hint is set first, so the base binding sees the HTML-specific text already in place.
        super.bindView(view)
    }

    fun showUnzipErrorToast() {
        Notifier.notify(root, R.string.info_error_unzip_fail, Notifier.Length.LONG)
    }
}
