package com.elberex.core.services.links;

import android.net.Uri;

import com.elberex.core.app.BaseApp;

/**
 * Builds the link a notification opens: the package as scheme, the module's name as host and query
 * parameters, e.g. "com.elberex://tests?testId=5". Being no app-scheme link, ModuleArgumentsFactory
 * reads it by its query parameters.
 */
public class ElberexUri {
    private final Uri.Builder builder;

    public ElberexUri(String host) {
        builder = Uri.parse(BaseApp.getApplication().getPackageName() + "://" + host).buildUpon();
    }

    public void addParam(String key, String value) {
        builder.appendQueryParameter(key, value);
    }

    @Override
    public String toString() {
        return builder.build().toString();
    }
}
