package com.elberex.downloadable;

import java.util.UUID;

/**
 * A bare file name made from the url alone, so the same url always gives the same name.
 */
public class SimpleNamingRule implements NamingRule {
    @Override
    public String getFilenameFromDownloadable(Downloadable downloadable) {
        return UUID.nameUUIDFromBytes(downloadable.getUrl().getBytes()).toString();
    }
}
