package com.elberex.core.services.links;

import android.app.Activity;

public interface UrlHandler {
    /**
     * @return true when some app opened the url
     */
    boolean handleUrl(Activity activity, String url);
}
