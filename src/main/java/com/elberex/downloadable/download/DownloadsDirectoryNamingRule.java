/*
 * Builds an absolute path in the shared Downloads directory, inside a subfolder named by the app's
 * name string.
 */
package com.elberex.downloadable.download;

import android.content.Context;
import android.os.Environment;

import com.elberex.downloadable.Downloadable;
import com.elberex.downloadable.NamingRule;
import com.elberex.downloadable_android.R;

/**
 * The url's last segment in the public Downloads folder, under the app's name.
 */
@Deprecated
public class DownloadsDirectoryNamingRule implements NamingRule {
    private final Context context;

    public DownloadsDirectoryNamingRule(Context context) {
        this.context = context;
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        String url = downloadable.getUrl();
        // Takes everything after the url's last slash: a url without a slash gives the whole url,
        // and one ending in a slash gives an empty name.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/"
                + context.getString(R.string.app_name) + "/" + url.substring(url.lastIndexOf('/') + 1);
    }
}
