/*
 * Names local certificate files exactly like the simple files-dir rule but appends .png, so a base
 * name X becomes X.png. Any code resolving paths through this rule must expect that suffix.
 */
package com.elberex.info.services;

import android.content.Context;

import com.elberex.downloadable.AndroidSimpleFilesDirNamingRule;
import com.elberex.downloadable.Downloadable;

public class CertificateNamingRule extends AndroidSimpleFilesDirNamingRule {
    public CertificateNamingRule(Context context) {
        super(context);
    }

    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        return super.getFilenameFromDownloadable(downloadable) + ".png";
    }
}
