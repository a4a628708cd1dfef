package com.elberex.core.services.links;

import android.net.Uri;

import com.elberex.R;
import com.elberex.core.app.BaseApp;

/**
 * Builds an app link: the app scheme, a host and query parameters, e.g. "elberex://tests?testId=5".
 */
public class ElberexUri {
    private final Uri.Builder builder;

    public ElberexUri(String host) {
        builder = Uri.parse(BaseApp.getApplication().getString(R.string.app_schema) + "://" + host).buildUpon();
    }

    public void addParam(String key, String value) {
        builder.appendQueryParameter(key, value);
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}
