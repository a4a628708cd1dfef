package com.elberex.core.utils;

import android.content.Context;

import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.SimpleUrlDownloadable;

import java.io.File;

/**
 * Where downloaded files lie on the device.
 */
public class FileUtils {

    /**
     * The path the downloads give the file of this url.
     */
    public static String getFilePathFromUrl(Context context, String url) {
        return new AndroidSimpleFilesDirNamingRule(context).getFilenameFromDownloadable(new SimpleUrlDownloadable(url));
    }

    /**
     * True when the file of this url is downloaded whole.
     */
    public static boolean isFileExistAndFull(Context context, String url, long size) {
        File file = new File(getFilePathFromUrl(context, url));
        return file.exists() && file.length() >= size;
    }

    public static String getExternalApplicationFolder(Context context) {
        File folder = context.getExternalFilesDir(null);
        return (folder != null ? folder : context.getFilesDir()).getAbsolutePath() + "/";
    }
}
