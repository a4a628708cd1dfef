/*
 * Hosts a SCORM course in a WebView with JavaScript, DOM storage and file access enabled. A bridge
 * object named appInterface lets page script report progress, read saved data and signal
 * completion to the presenter, and finishScorm lets the presenter ask the page to finish.
 */
package com.elberex.learn.screens.presentation.scorm

import android.annotation.SuppressLint
import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.TextView
import com.elberex.core.string
import com.elberex.learn.R
import com.elberex.learn.screens.presentation.PresentationAndroidView

class ScormAndroidView : PresentationAndroidView<ScormAndroidView, ScormPresenter>() {

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    override fun bindView(view: View) {
        root.findViewById<WebView>(R.id.web_layout).apply {
            // On API 16 and above, file-URL pages may read other local files but get no access
            // from any origin.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(true);
                settings.setAllowFileAccess(true);
            }
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            // Bridge methods run on a WebView background thread, not the main thread.
            addJavascriptInterface(WebAppInterface(presenter), "appInterface")
        }
        val downloadTextView = view.findViewById<TextView>(R.id.download_status)
        downloadTextView.text = string(context, R.string.learn_you_need_to_download_scorm_to_watch_text)

        super.bindView(view)
    }

    fun finishScorm() {
        root.findViewById<WebView>(R.id.web_layout).apply {
            // Runs the page's finish function, and the page's reply comes back through onFinish.
            loadUrl("javascript:ssla.finish()")
        }
    }

    class WebAppInterface(private val presenter: ScormPresenter) {

        @JavascriptInterface
        fun postMessage(message: String) {
            presenter.onScormProgressChanged(message)
        }

        @JavascriptInterface
        fun getMessage(): String {
            // A null value yields an empty JSON object string for the page.
            return presenter.arguments.data ?: "{}"
        }

        @JavascriptInterface
        fun onFinish() {
            presenter.onFinish()
        }

    }
}
