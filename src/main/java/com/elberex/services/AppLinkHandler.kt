package com.elberex.services

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.elberex.R
import com.elberex.core.app.LauncherIntent
import com.elberex.core.services.links.LinkHandler
import com.elberex.core.services.links.UrlHandler
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.screens.android.di.AppContext
import javax.inject.Inject

/**
 * Opens links: app links ("elberex://host...") through the launcher, which routes them to their
 * module; other links in an app that can show them.
 */
class AppLinkHandler @Inject constructor(@AppContext private val context: Context) : LinkHandler, UrlHandler, DeepLinkHandler {

    /**
     * Opens an app link and returns true; any other link is left to the caller.
     */
    override fun handle(url: String): Boolean {
        if (!url.startsWith(context.getString(R.string.app_schema) + "://")) return false
        context.startActivity(LauncherIntent(url))
        return true
    }

    override fun handleUrl(activity: Activity, url: String): Boolean {
        if (handle(url)) return true
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (intent.resolveActivity(activity.packageManager) == null) return false
        activity.startActivity(intent)
        return true
    }

    /**
     * Shows the html in the text view with its links tappable; a tap calls linkListener, then
     * opens the link.
     */
    override fun handle(textView: TextView, html: CharSequence, linkListener: (() -> Unit)?) {
        val text = SpannableString(html)
        for (span in text.getSpans(0, text.length, URLSpan::class.java)) {
            val start = text.getSpanStart(span)
            val end = text.getSpanEnd(span)
            text.removeSpan(span)
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    linkListener?.invoke()
                    if (!handle(span.url)) {
                        try {
                            widget.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        } catch (e: ActivityNotFoundException) {
                        }
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
