package com.elberex.core.services.time;

/**
 * The clock of the app. Times are server seconds.
 */
public interface TimeHandler {
    /**
     * Now, in seconds.
     */
    long getTime();

    /**
     * The date of a time in seconds, e.g. "05.03.2024".
     */
    String getFormattedDate(long seconds);

    /**
     * Quarter of the day now, as the learn statistic's chart labels it: 0 for 6-12 h (morning), 1 for 12-18 h (day),
     * 2 for 18-24 h (evening), 3 for 0-6 h (night).
     */
    int getDayTimeIndex();

    /**
     * Day of the week now, 0 for Monday to 6 for Sunday.
     */
    int getWeekTimeIndex();
}
