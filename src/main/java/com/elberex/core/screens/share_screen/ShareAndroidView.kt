/*
 * The presenter sets the title on open, and on a share tap calls share with the copied file or
 * showNoFileError when none could be prepared; isTransparent returns true for this screen.
 */
package com.elberex.core.screens.share_screen

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.services.Notifier
import com.elberex.screens.android.screen.base.AndroidView
import java.io.File

class ShareAndroidView : AndroidView<SharePresenter>() {
    override fun getLayoutId() = R.layout.screen_share

    override fun bindView(view: View) {
        // A tap outside the buttons closes the screen.
        view.setOnClickListener { presenter.onBackClick() }
        view.findViewById<View>(R.id.share).setOnClickListener { presenter.onShareClick() }
    }

    override fun isTransparent() = true

    fun setFileTitle(title: String) {
        root.findViewById<TextView>(R.id.title).text = title
    }

    fun share(title: String, file: File) {
        // The MIME type comes from the extension, e.g. "pdf" gives application/pdf, and an unknown
        // one falls back to application/octet-stream; the file goes as a file URI in EXTRA_STREAM.
        val intent = Intent(Intent.ACTION_SEND)
                .setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension) ?: "application/octet-stream")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
        activity.startActivity(Intent.createChooser(intent, title))
    }

    fun showNoFileError() {
        Notifier.notify(root, R.string.common_share_no_file_error_text, Notifier.Length.LONG)
    }
}
