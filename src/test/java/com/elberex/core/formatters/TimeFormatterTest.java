/*
 * Checks the timer and training-time formats of TimeFormatter, including when an hour field
 * appears.
 */
package com.elberex.core.formatters;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatterTest {
    private final TimeFormatter formatter = new TimeFormatter();

    @Test
    public void testTimerShowsHoursOnlyFromAnHourOn() {
        assertEquals("0:00", formatter.formatTimerTest(0));
        assertEquals("1:15", formatter.formatTimerTest(75));
        assertEquals("59:59", formatter.formatTimerTest(3599));
        // 3725 seconds are 1 hour, 2 minutes and 5 seconds, so the hours show and the minutes take
        // two digits.
        assertEquals("1:02:05", formatter.formatTimerTest(3725));
    }

    @Test
    public void negativeTimeShowsAsZero() {
        assertEquals("0:00", formatter.formatTimerTest(-5));
    }

    @Test
    public void userTimeTakesTheShapeOfTheTotal() {
        assertEquals("5:00", formatter.formatTrainingUserTime(300, 600));
        // The total of 4200 is over an hour, so the user's 300 seconds take the hour form as
        // 0:05:00.
        assertEquals("0:05:00", formatter.formatTrainingUserTime(300, 4200));
        assertEquals("1:10:00", formatter.formatTrainingTotalTime(4200));
    }
}
