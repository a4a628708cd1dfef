/*
 * Checks the naming rules that turn a Downloadable into a file path. The simple rule yields a bare
 * name from the URL, the files-dir and cache-dir rules put that same name under the app's
 * directory, and the downloads rule keeps the URL's own file name.
 */
package com.elberex.downloadable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;

import com.elberex.downloadable.download.DownloadsDirectoryNamingRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NamingRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Downloadable report = new SimpleUrlDownloadable("http://host/docs/report.pdf");
    /**
     * Computed once from report and reused as the expected bare name in each test.
     */
    private final String name = new SimpleNamingRule().getFilenameFromDownloadable(report);

    @Test
    public void simpleRuleNamesAFileByItsUrlAlone() {
        // The same URL with a size of 5 gives the same name, so size plays no part, while a
        // different URL gives a different name.
        assertEquals(name, new SimpleNamingRule().getFilenameFromDownloadable(new SimpleUrlDownloadable(report.getUrl(), 5)));
        assertNotEquals(name, new SimpleNamingRule().getFilenameFromDownloadable(new SimpleUrlDownloadable("http://host/docs/other.pdf")));
        // With no slash, the name can be joined under any directory, as the next two tests do.
        assertFalse(name.contains("/"));
    }

    @Test
    public void filesDirRulePutsTheNameInFilesDir() {
        assertEquals(context.getFilesDir() + "/" + name, new AndroidSimpleFilesDirNamingRule(context).getFilenameFromDownloadable(report));
    }

    @Test
    public void cacheDirRulePutsTheNameInCacheDir() {
        assertEquals(context.getCacheDir() + "/" + name, new AndroidCacheFilesDirNamingRule(context).getFilenameFromDownloadable(report));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void downloadsDirectoryRuleKeepsTheUrlsFileNameUnderTheAppName() {
        // report.pdf is the last segment of the URL path, placed under an Elberex folder in the
        // public Downloads directory.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/Elberex/report.pdf",
                new DownloadsDirectoryNamingRule(context).getFilenameFromDownloadable(report));
    }
}
