package com.elberex.core.formatters;

import java.util.Locale;

import javax.inject.Inject;

/**
 * Durations in seconds shown as clock times: "m:ss", or "h:mm:ss" from an hour on.
 */
public class TimeFormatter {

    @Inject
    public TimeFormatter() {
    }

    /**
     * Time of a test, e.g. 75 gives "1:15" and 3725 gives "1:02:05"; below zero counts as zero.
     */
    public String formatTimerTest(long seconds) {
        return format(seconds, seconds >= 3600);
    }

    /**
     * The user's time of a training in the shape of its total, so "5:00" of "1:10:00" shows as
     * "0:05:00".
     */
    public String formatTrainingUserTime(int userSeconds, int totalSeconds) {
        return format(userSeconds, Math.max(userSeconds, totalSeconds) >= 3600);
    }

    public String formatTrainingTotalTime(int totalSeconds) {
        return format(totalSeconds, totalSeconds >= 3600);
    }

    private String format(long seconds, boolean withHours) {
        long value = Math.max(seconds, 0);
        if (withHours) {
            return String.format(Locale.US, "%d:%02d:%02d", value / 3600, value / 60 % 60, value % 60);
        }
        return String.format(Locale.US, "%d:%02d", value / 60, value % 60);
    }
}
