/*
 * Implements TimeHandler on the device clock and the default time zone. It turns times in seconds
 * into display strings with SimpleDateFormat in the default locale. The relative forms compare a
 * time with today and with the day 24 hours back, and fall back to a plain date.
 */
package com.elberex.core.services.time;

import android.content.Context;

import com.elberex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * The device clock and the app's date formats. Times are server seconds unless named otherwise.
 */
public class ElberexTimeHandler implements TimeHandler {

    @Inject
    public ElberexTimeHandler() {
    }

    @Override
    public long getTime() {
        // Integer division drops the milliseconds, e.g. 1700000000999 ms gives 1700000000 s.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public String getFormattedDate(long seconds) {
        return format("dd.MM.yyyy", seconds);
    }

    @Override
    public int getDayTimeIndex() {
        // Hour 8 gives (1 + 3) % 4 = 0, hour 14 gives 1, hour 20 gives 2 and hour 2 gives 3.
        return (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) / 6 + 3) % 4;
    }

    @Override
    public int getWeekTimeIndex() {
        // Calendar counts Sunday as 1 and Monday as 2, so Monday gives (2 + 5) % 7 = 0 and Sunday
        // gives 6.
        return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    public String getFormattedTime(long seconds) {
        return format("HH:mm", seconds);
    }

    public String getTime(Context context, long seconds) {
        return getFormattedTime(seconds);
    }

    /**
     * "Today", "Yesterday" or the date.
     */
    public String getRelativeDate(Context context, long seconds) {
        String relative = relativeDay(context, seconds);
        return relative != null ? relative : getFormattedDate(seconds);
    }

    public String getRelativeDateWithTime(Context context, long seconds) {
        return getRelativeDate(context, seconds) + ", " + getFormattedTime(seconds);
    }

    /**
     * "Today", "Yesterday" or the day and month, followed by the day of the week.
     */
    public String getRelativeDateWithDay(Context context, long seconds) {
        String relative = relativeDay(context, seconds);
        return (relative != null ? relative : getDateWithoutYear(context, seconds)) + ", " + format("EEEE", seconds);
    }

    public String getDateWithoutYear(Context context, long seconds) {
        return format("d MMMM", seconds);
    }

    public String getDateWithYear(Context context, long seconds) {
        return format("d MMMM yyyy", seconds);
    }

    public String getDateWithYY(long seconds) {
        return format("dd.MM.yy", seconds);
    }

    /**
     * Both times in milliseconds.
     */
    public boolean isSameDay(long millisA, long millisB) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millisA);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millisB);
        // Days are compared by year and day of year in the default time zone, so 23:59 and 00:01
        // of the next day are different days.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private String relativeDay(Context context, long seconds) {
        long now = System.currentTimeMillis();
        // The time is turned into milliseconds, since isSameDay takes both of its arguments in
        // milliseconds.
        if (isSameDay(seconds * 1000, now)) {
            return context.getString(R.string.core_time_today);
        }
        if (isSameDay(seconds * 1000, now - 24 * 60 * 60 * 1000L)) {
            return context.getString(R.string.core_time_yesterday);
        }
        return null;
    }

    private String format(String pattern, long seconds) {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
