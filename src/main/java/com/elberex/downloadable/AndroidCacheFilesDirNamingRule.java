package com.elberex.downloadable;

import android.content.Context;

/**
 * Full path of the file in the app's cache directory.
 */
public class AndroidCacheFilesDirNamingRule extends SimpleNamingRule {
    private final Context context;

    public AndroidCacheFilesDirNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        return context.getCacheDir().getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
    }
}
