/*
 * Formats a byte count for display in the largest binary unit that fits, up to TB.
 */
package com.elberex.core.utils;

import java.text.DecimalFormat;

public class FileSizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * e.g. 1536 gives "1.5 KB"; 0 and below give "0 B".
     */
    public static String readableFileSize(long bytes) {
        if (bytes <= 0) {
            return "0 " + UNITS[0];
        }
        // The integer part of log base 1024 picks the unit, e.g. 1023 stays in B; counts of 1024^5
        // and above are still shown in TB.
        int group = Math.min((int) (Math.log10(bytes) / Math.log10(1024)), UNITS.length - 1);
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, group)) + " " + UNITS[group];
    }
}
