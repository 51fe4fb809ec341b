/*
 * Drives the Home screen as a user would: typing time lines, setting the rate, pressing Calculate,
 * opening week blocks, clearing, and leaving and restarting the app. AppTest's helpers find rows
 * by week, shown day and line, and lines() reads each day's first line back as text so that whole
 * screens can be compared. Most restarts go through AppTest.restart, which saves state into a
 * bundle the new activity never receives, so anything that comes back there must come from stored
 * settings. One test instead recreates the activity with its saved bundle.
 */
package com.lanvonia.weeklyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.lanvonia.weeklyhours.storage.Pref.SaveParameters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    @Test
    public void aTimeLineShowsItsHoursWhenLeft() {
        start();
        ViewGroup monday = row(0, 0, 0);
        type(field(monday, R.id.number_from1_hour), "09");
        // Two digits fill a field and move focus to the next one.
        assertTrue(field(monday, R.id.number_from1_min).hasFocus());
        type(field(monday, R.id.number_from1_min), "00");
        assertTrue(field(monday, R.id.number_from2_hour).hasFocus());
        // The result stays at 00:00 until the line's last field is filled.
        assertEquals("00:00", text(monday, R.id.number_from_result));
        type(field(monday, R.id.number_from2_hour), "05");
        type(field(monday, R.id.number_from2_min), "30");
        // two digits in the last field move on to the next row, and the row shows its hours
        assertTrue(field(row(0, 1, 0), R.id.number_from1_hour).hasFocus());
        // 09:00 AM to 05:30 PM, with the pickers at their defaults, is 8 hours 30 minutes.
        assertEquals("08:30", text(monday, R.id.number_from_result));
    }

    @Test
    public void calculateAddsUpTheHoursAndThePay() {
        List<ShadowMediaPlayer> chimes = new ArrayList<>();
        // Records every MediaPlayer the app creates, so the chime started by Calculate can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> chimes.add(shadow));
        start();
        typeLine(row(0, 0, 0), "09", "00", "05", "30");
        typeLine(row(0, 1, 0), "08", "00", "12", "00");
        ViewGroup night = row(0, 2, 0);
        ((Spinner) night.findViewById(R.id.ampm_title_from_spinner1)).setSelection(1);
        ((Spinner) night.findViewById(R.id.ampm_title_to_spinner2)).setSelection(0);
        // With the from picker on PM and the to picker on AM, 10 PM to 2 AM crosses midnight and
        // counts 4 hours.
        typeLine(night, "10", "00", "02", "00");

        EditText rate = (EditText) home().findViewById(R.id.hourlyRateEdit);
        rate.requestFocus();
        rate.setSelection(rate.length());
        // The rate field is emptied one character at a time, the way a backspace would, before the
        // new digits go in.
        while (rate.length() > 0) {
            rate.getText().delete(rate.length() - 1, rate.length());
        }
        type(rate, "10");
        // The app puts the dollar sign back in front of the typed digits.
        assertEquals("$10", rate.getText().toString());

        home().findViewById(R.id.calculate).performClick();
        settle();
        // 8:30 + 4:00 + 4:00 = 16:30, and 16.5 hours at $10 make $165.00.
        assertEquals("16:30", text((ViewGroup) home(), R.id.grandTotalResult));
        assertEquals("$165.00", text((ViewGroup) home(), R.id.totalPayResult));
        assertEquals(ShadowMediaPlayer.State.STARTED, chimes.get(0).getState());
    }

    @Test
    public void aTurnedScreenKeepsItsLinesAndRecalculates() {
        start();
        typeLine(row(0, 0, 0), "09", "00", "05", "30");
        Bundle state = new Bundle();
        // Unlike restart(), this bundle is handed to the new activity, as on a screen rotation.
        controller.pause().stop().saveInstanceState(state);
        settle();
        controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup(state);
        activity = controller.get();
        settle();
        assertEquals("08:30", text(row(0, 0, 0), R.id.number_from_result));
        typeRate("10");
        // Typing the rate alone updates the pay, 8.5 hours at $10, without pressing Calculate.
        assertEquals("$85.00", text((ViewGroup) home(), R.id.totalPayResult));
    }

    @Test
    public void weekBlocksOpenAndCloseByTheirTitles() {
        setting(SaveParameters.PREF_WEEK_COUNT, 2);
        start();
        ViewGroup weeks = (ViewGroup) home().findViewById(R.id.weeks);
        View one = weeks.getChildAt(0), two = weeks.getChildAt(1);
        assertTrue(one.findViewById(R.id.toolbar).isShown());
        // Only the first week block starts open.
        assertTrue(!two.findViewById(R.id.toolbar).isShown());

        // Clicking a block's title view opens it and closes the open one; clicking it again closes
        // it, leaving none open.
        two.performClick();
        assertTrue(two.findViewById(R.id.toolbar).isShown());
        assertTrue(!one.findViewById(R.id.toolbar).isShown());
        two.performClick();
        assertTrue(!two.findViewById(R.id.toolbar).isShown());
        one.performClick();
        assertTrue(one.findViewById(R.id.toolbar).isShown());
    }

    /** Every row of every block, as its fields and result read. */
    private List<String> lines() {
        List<String> all = new ArrayList<>();
        ViewGroup weeks = (ViewGroup) home().findViewById(R.id.weeks);
        for (int w = 0; w < weeks.getChildCount(); w++) {
            ViewGroup toolbar = (ViewGroup) weeks.getChildAt(w).findViewById(R.id.toolbar);
            for (int d = 0; d < toolbar.getChildCount(); d++) {
                ViewGroup r = row(w, d, 0);
                all.add(text(r, R.id.number_from1_hour) + ":" + text(r, R.id.number_from1_min) + "-"
                        + text(r, R.id.number_from2_hour) + ":" + text(r, R.id.number_from2_min) + "=" + text(r, R.id.number_from_result));
            }
        }
        return all;
    }

    @Test
    public void everyLineAndTotalComesBackInEveryLayout() {
        // Each row holds a name, the settings to store, their values, and how many days Home must
        // then show.
        Object[][] layouts = {
                {"one week", new SaveParameters[0], new int[0], 7},
                {"two weeks", new SaveParameters[]{SaveParameters.PREF_WEEK_COUNT}, new int[]{2}, 14},
                {"from WED", new SaveParameters[]{SaveParameters.PREF_DAY_WEEK_BEGIN}, new int[]{2}, 7},
                {"five days", new SaveParameters[]{SaveParameters.PREF_DAY_PER_WEEK}, new int[]{4}, 5},
                {"1 to 15", new SaveParameters[]{SaveParameters.PREF_BIGWEEK}, new int[]{1}, 15},
                {"16 to 31", new SaveParameters[]{SaveParameters.PREF_BIGWEEK}, new int[]{2}, 16},
        };
        for (Object[] layout : layouts) {
            // Settings are wiped before each layout, so no earlier layout's values carry over.
            RuntimeEnvironment.getApplication().getSharedPreferences("com.lanvonia.weeklyhours", 0).edit().clear().commit();
            SaveParameters[] names = (SaveParameters[]) layout[1];
            for (int i = 0; i < names.length; i++) {
                setting(names[i], ((int[]) layout[2])[i]);
            }
            start();
            ViewGroup weeks = (ViewGroup) home().findViewById(R.id.weeks);
            int day = 0;
            for (int w = 0; w < weeks.getChildCount(); w++) {
                // Closed blocks are opened first, as a user would before typing into them.
                if (!weeks.getChildAt(w).findViewById(R.id.toolbar).isShown()) {
                    weeks.getChildAt(w).performClick();
                }
                ViewGroup toolbar = (ViewGroup) weeks.getChildAt(w).findViewById(R.id.toolbar);
                for (int d = 0; d < toolbar.getChildCount(); d++, day++) {
                    // Start hours cycle from 01 to 09 and end minutes alternate between 30 and 45,
                    // so neighbouring lines differ.
                    typeLine(row(w, d, 0), "0" + (day % 9 + 1), "15", "05", (day % 2 == 0 ? "30" : "45"));
                }
            }
            assertEquals(layout[0].toString(), layout[3], day);
            typeRate("12");
            type((EditText) home().findViewById(R.id.globalComments), "late shift");
            home().findViewById(R.id.calculate).performClick();
            List<String> before = lines();
            String total = text((ViewGroup) home(), R.id.grandTotalResult), pay = text((ViewGroup) home(), R.id.totalPayResult);

            restart();
            assertEquals(layout[0].toString(), before, lines());
            assertEquals(total, text((ViewGroup) home(), R.id.grandTotalResult));
            assertEquals(pay, text((ViewGroup) home(), R.id.totalPayResult));
            assertEquals("$12", text((ViewGroup) home(), R.id.hourlyRateEdit));
            assertEquals("late shift", text((ViewGroup) home(), R.id.globalComments));
            // The activity is torn down before the next layout starts a new one.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void clearAllBlanksTheLinesTotalsAndSettings() {
        setting(SaveParameters.PREF_WEEK_COUNT, 2);
        start();
        typeLine(row(0, 0, 0), "09", "00", "05", "30");
        type((EditText) home().findViewById(R.id.globalComments), "note");
        home().findViewById(R.id.calculate).performClick();

        home().findViewById(R.id.clearAll).performClick();
        settle();
        // Checked right after clearing and again after a restart, so the blank state is also what
        // was stored.
        for (int pass = 0; pass < 2; pass++) {
            // The week count setting is cleared too, leaving one block.
            assertEquals(1, ((ViewGroup) home().findViewById(R.id.weeks)).getChildCount());
            assertEquals(":-:=", lines().get(0));
            assertEquals("00:00", text((ViewGroup) home(), R.id.grandTotalResult));
            assertEquals("$0", text((ViewGroup) home(), R.id.hourlyRateEdit));
            assertEquals("$0.00", text((ViewGroup) home(), R.id.totalPayResult));
            assertEquals("", text((ViewGroup) home(), R.id.globalComments));
            restart();
        }
    }
}
