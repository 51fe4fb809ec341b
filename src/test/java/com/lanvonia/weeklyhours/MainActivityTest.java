/*
 * Checks that the app starts on Home with one week block, and that each settings tab opens its own
 * screen while Home stays alive but hidden.
 */
package com.lanvonia.weeklyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnHomeAndOpensEveryTab() {
        start();
        ViewGroup weeks = (ViewGroup) home().findViewById(R.id.weeks);
        assertEquals(1, weeks.getChildCount());
        assertEquals("HOURS WORKED - WEEK ONE", ((TextView) weeks.getChildAt(0).findViewById(R.id.title)).getText().toString());

        int[] screens = {R.id.spinner1, R.id.choose_lunch_option, R.id.choose_ampm_option, R.id.overtime_options};
        for (int tab = 1; tab <= 4; tab++) {
            openTab(tab);
            assertNotNull(activity.findViewById(screens[tab - 1]));
            assertTrue(activity.findViewById(screens[tab - 1]).isShown());
            // Tab 0 was added with keep true, so Home is hidden rather than removed.
            assertTrue(!home().isShown());
        }
        screen(4).findViewById(R.id.headerImage).performClick();
        settle();
        assertTrue(home().isShown());
        // The Overtime tab keeps nothing, so leaving it removes its fragment.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("tab4"));
    }

    @Test
    @Config(qualifiers = "en")
    public void startsInALocaleWithoutACountry() {
        // A locale with a language but no country must still build the Home screen.
        start();
        assertEquals(1, ((ViewGroup) home().findViewById(R.id.weeks)).getChildCount());
    }
}
