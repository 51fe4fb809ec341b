/*
 * Checks the Util helpers that split minute counts into hours and minutes, read HH:MM and digit
 * text, and zero-pad numbers.
 */
package com.lanvonia.weeklyhours.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilTest {

    @Test
    public void minutesSplitIntoHoursAndMinutes() {
        assertArrayEquals(new int[]{2, 5}, Util.getTime(125));
        assertArrayEquals(new int[]{-1, -1}, Util.getTime(-1));
        assertArrayEquals(new int[]{-1, 30}, Util.getTime(-90));
    }

    @Test
    public void timeTextReadsAsMinutesAndZeroAsUnset() {
        assertEquals(90, Util.getMinutes("01:30"));
        // 00:00 and empty text both read as -1, the unset value, while getInt reads empty text as
        // 0.
        assertEquals(-1, Util.getMinutes("00:00"));
        assertEquals(-1, Util.getMinutes(""));
        assertEquals(7, Util.getInt("07"));
        assertEquals(0, Util.getInt(""));
        assertEquals("07", Util.trim("7", 2));
        // trim pads to the given width but never cuts a longer string.
        assertEquals("123", Util.trim("123", 2));
    }
}
