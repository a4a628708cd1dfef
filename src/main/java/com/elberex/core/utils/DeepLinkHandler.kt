/*
 * Declares a contract for applying HTML text, with an optional link callback, to a TextView.
 */
package com.elberex.core.utils

import android.widget.TextView

interface DeepLinkHandler {

  fun handle(textView: TextView, html: CharSequence, linkListener: (() -> Unit)? = null)
}
