/*
 * Checks the hour, minute and rate input filters by feeding each one a single typed character
 * after text already in the field. Android's InputFilter returns null to keep the input and an
 * empty string to drop it, so each assertion reads as accept or refuse.
 */
package com.lanvonia.weeklyhours.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFiltersTest {

    /** What the filter makes of typing c after the text already in the field. */
    private static CharSequence typed(InputFilter filter, String field, String c) {
        // The source spans all of c and the destination range is empty at the field's end, so the
        // filter sees a plain append. Example: field "1" with c "2" passes source "2", start 0,
        // end 1, dstart 1 and dend 1.
        return filter.filter(c, 0, c.length(), new SpannedString(field), field.length(), field.length());
    }

    @Test
    public void twelveHourFieldTakesOnly01To12() {
        assertNull(typed(InputFilters.hoursFilter, "1", "2"));
        assertNull(typed(InputFilters.hoursFilter, "0", "9"));
        assertNull(typed(InputFilters.hoursFilter, "", "1"));
        // 13, 00 and 21 are refused, since each makes a two-digit value outside 01 to 12.
        assertEquals("", typed(InputFilters.hoursFilter, "1", "3"));
        assertEquals("", typed(InputFilters.hoursFilter, "0", "0"));
        assertEquals("", typed(InputFilters.hoursFilter, "2", "1"));
    }

    @Test
    public void twentyFourHourFieldTakesOnly01To23() {
        assertNull(typed(InputFilters._24hoursFilter, "2", "3"));
        assertNull(typed(InputFilters._24hoursFilter, "1", "9"));
        // 24 is refused as past 23, and 00 as below 01.
        assertEquals("", typed(InputFilters._24hoursFilter, "2", "4"));
        assertEquals("", typed(InputFilters._24hoursFilter, "0", "0"));
    }

    @Test
    public void minuteFieldTakesOnly00To59() {
        assertNull(typed(InputFilters.minutsFilter, "5", "9"));
        assertNull(typed(InputFilters.minutsFilter, "0", "0"));
        assertEquals("", typed(InputFilters.minutsFilter, "6", "0"));
    }

    @Test
    public void rateFieldTakesDigitsOnly() {
        assertNull(typed(InputFilters.decimalFilter, "1", "5"));
        assertEquals("", typed(InputFilters.decimalFilter, "1", "."));
    }
}
