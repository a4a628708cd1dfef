package com.elberex.downloadable;

import android.content.Context;

/**
 * Full path of the file in the app's files directory.
 */
public class AndroidSimpleFilesDirNamingRule extends SimpleNamingRule {
    private final Context context;

    public AndroidSimpleFilesDirNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        return context.getFilesDir().getAbsolutePath() + "/" + super.getFilenameFromDownloadable(downloadable);
    }
}
