/*
 * Checks CounterBadge.setCount. 7 shows as "7" and is visible, 150 is capped to "99+", and zero
 * hides the badge.
 */
package com.elberex.core.view;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CounterBadgeTest {

    @Test
    public void showsTheCountHidesZeroAndCapsAt99() {
        CounterBadge badge = new CounterBadge(RuntimeEnvironment.getApplication());
        badge.setCount(7);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("7", badge.getText().toString());
        badge.setCount(150);
        assertEquals("99+", badge.getText().toString());
        // Zero hides the badge with GONE rather than INVISIBLE, so it takes no room in the layout.
        badge.setCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
