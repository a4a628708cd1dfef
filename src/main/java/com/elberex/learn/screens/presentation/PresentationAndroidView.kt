/*
 * Shows a training presentation in a WebView, with a download panel shown until a URL is opened or
 * the download finishes. bindView enables JavaScript and passes a LearnDownloadViewMiddleware
 * built on the root view to the presenter. It wires the download button to the presenter and
 * routes every page link through the LinkHandler. The presenter later calls openUrl,
 * hideDownloadLayout and onDestroy. Each of these looks the widgets up again on root.
 */
package com.elberex.learn.screens.presentation

import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.elberex.core.app.BaseApp
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.links.LinkHandler
import com.elberex.core.view.ElberexButton
import com.elberex.learn.R
import com.elberex.learn.services.LearnDownloadViewMiddleware
import com.elberex.screens.android.screen.base.AndroidView

open class PresentationAndroidView<Self : PresentationAndroidView<Self, P>, P : PresentationPresenter<P, Self, *, *>> : AndroidView<P>() {
    private val linkHandler: LinkHandler = BaseApp.getApplication().assembly.getInstance(LinkHandler::class.java)
    private val analyticTracker: AnalyticTracker = BaseApp.getApplication().assembly.getInstance(AnalyticTracker::class.java)

    override fun getLayoutId(): Int {
        return R.layout.screen_presentation
    }

    /**
     * This must run before the presenter's showed, hided or onDownloadClick, because
     * initMiddleware here sets the presenter's lateinit middleware.
     */
    override fun bindView(view: View) {
        val webLayout: WebView = view.findViewById(R.id.web_layout)
        val webSettings: WebSettings = webLayout.getSettings()
        webSettings.setJavaScriptEnabled(true)
        val downloadMiddleware = LearnDownloadViewMiddleware(view)
        presenter.initMiddleware(downloadMiddleware)
        view.findViewById<ElberexButton>(R.id.download_course).setOnClickListener { presenter.onDownloadClick() }
        // Both overloads return the LinkHandler's result, so a true result stops the WebView from
        // loading the link itself. The request-based overload serves newer API levels and the
        // String overload serves older ones.
        webLayout.setWebViewClient(object : WebViewClient() {
            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(
                webview: WebView,
                request: WebResourceRequest
            ): Boolean {
                return linkHandler.handle(request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return linkHandler.handle(url.toString())
            }
        })

        webLayout.setWebChromeClient(object : WebChromeClient() {
            // Every console message is logged and also reported as an error to analytics, whatever
            // its level. The text reads as message, then line number after "@", then source id
            // after the colon, for example "x is undefined @ 12: file.js".
            override fun onConsoleMessage(cm: ConsoleMessage?): Boolean {
                val message = String.format(
                    "%s @ %d: %s",
                    cm?.message(), cm?.lineNumber(), cm?.sourceId()
                )
                Log.i("WebView", message)
                analyticTracker.sendError(message)
                return super.onConsoleMessage(cm)
            }
        })
    }

    /**
     * Loading the URL also swaps the screens: the WebView becomes visible and the download panel
     * is removed from layout.
     */
    fun openUrl(url: String) {
        root.findViewById<WebView>(R.id.web_layout).loadUrl(url)
        root.findViewById<WebView>(R.id.web_layout).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.download_layout).visibility = View.GONE
    }

    fun hideDownloadLayout() {
        root.findViewById<RelativeLayout>(R.id.download_layout).visibility = View.GONE
    }

    /**
     * Called from the presenter's onBackPressed, so the WebView must not be used after this.
     */
    fun onDestroy() {
        root.findViewById<WebView>(R.id.web_layout).destroy()
    }
}
