/*
 * Drives the four settings tabs and checks their effect on Home. Days & Weeks reshapes the week
 * blocks and the currency, and Breaks adds break lines and takes them off each line's hours. The
 * hour format changes the AM/PM pickers and how a line is counted, and Overtime raises the pay.
 * Each test moves between tabs with openTab or the screen's header image, and reads Home back
 * through the AppTest helpers.
 */
package com.lanvonia.weeklyhours;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvonia.weeklyhours.ui.Info;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTest {

    /** Opens a Days & Weeks choice and picks an item in its dialog. */
    private String choose(int id, int item) {
        // Each choice is a text view that opens a list dialog; after the item is clicked, the view
        // shows the chosen label, which is returned.
        TextView choice = (TextView) screen(1).findViewById(id);
        choice.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return choice.getText().toString();
    }

    private List<String> titles(int week) {
        List<String> titles = new ArrayList<>();
        ViewGroup toolbar = (ViewGroup) ((ViewGroup) home().findViewById(R.id.weeks)).getChildAt(week).findViewById(R.id.toolbar);
        // One title per day shown in the block, read from that day's heading.
        for (int d = 0; d < toolbar.getChildCount(); d++) {
            titles.add(text((ViewGroup) toolbar.getChildAt(d), R.id.week_day_title));
        }
        return titles;
    }

    private String weekTitle(int week) {
        return text((ViewGroup) ((ViewGroup) home().findViewById(R.id.weeks)).getChildAt(week), R.id.title);
    }

    @Test
    public void daysAndWeeksRebuildHome() {
        start();
        openTab(1);
        // Item 4 of the days list gives five days, item 2 of the start list WED, item 1 of the
        // week list two weeks, and item 2 of the currency list the euro.
        assertEquals("5 days", choose(R.id.spinner1, 4));
        assertEquals("1 - 7", choose(R.id.spinner2, 1));
        assertEquals("WED", choose(R.id.spinner3, 2));
        assertEquals("2 weeks", choose(R.id.spinner4, 1));
        assertEquals("€ Euro", choose(R.id.spinner7, 2));
        openTab(0);
        assertEquals("HOURS WORKED - WEEK ONE", weekTitle(0));
        assertEquals("HOURS WORKED - WEEK TWO", weekTitle(1));
        assertEquals(List.of("3", "4", "5", "1", "2"), titles(0));
        // The currency choice replaces the dollar sign on both the rate and the pay.
        assertEquals("€0", text((ViewGroup) home(), R.id.hourlyRateEdit));
        assertEquals("€0.00", text((ViewGroup) home(), R.id.totalPayResult));

        openTab(1);
        assertEquals("SAT", choose(R.id.spinner3, 5));
        openTab(0);
        assertEquals(List.of("6", "7", "1", "2", "3"), titles(0));

        openTab(1);
        assertEquals("MON", choose(R.id.spinner3, 0));
        // Item 1 of the period list switches to one bi-monthly block of days 1 to 15, replacing
        // the weekly blocks even with two weeks still chosen.
        assertEquals("1 to 15", choose(R.id.spinner6, 1));
        openTab(0);
        assertEquals(1, ((ViewGroup) home().findViewById(R.id.weeks)).getChildCount());
        assertEquals("BI-MONTHLY - 1 TO 15", weekTitle(0));
        assertEquals(List.of("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"), titles(0));

        openTab(1);
        assertEquals("16 to 31", choose(R.id.spinner6, 2));
        // The header image returns to Home without openTab, and the 16 to 31 period gives 16 day
        // titles.
        screen(1).findViewById(R.id.headerImage).performClick();
        settle();
        List<String> days = titles(0);
        assertEquals(16, days.size());
        assertEquals("16", days.get(0));
        assertEquals("31", days.get(15));
    }

    @Test
    public void breaksShowOnEveryLineAndComeOffItsHours() {
        start();
        openTab(2);
        // One break of 0 hours 30 minutes, typed into the Breaks screen's first fields.
        screen(2).findViewById(R.id.oneLunchbreak).performClick();
        type((EditText) screen(2).findViewById(R.id.first_number_from1), "0");
        type((EditText) screen(2).findViewById(R.id.second_number_from1), "30");
        openTab(0);
        ViewGroup monday = row(0, 0, 0);
        // One break keeps a single line a day, showing the break as -0:30.
        assertEquals(1, ((ViewGroup) monday.getParent()).getChildCount());
        assertEquals("-0:30", text(monday, R.id.break_number));
        typeLine(monday, "09", "00", "05", "30");
        // 09:00 AM to 05:30 PM is 8:30; less the 30-minute break, that is 08:00.
        assertEquals("08:00", text(monday, R.id.number_from_result));
        home().findViewById(R.id.calculate).performClick();
        assertEquals("08:00", text((ViewGroup) home(), R.id.grandTotalResult));

        openTab(2);
        screen(2).findViewById(R.id.twoLunchBreak).performClick();
        type((EditText) screen(2).findViewById(R.id.second_number_from2), "15");
        openTab(0);
        ViewGroup tuesday = (ViewGroup) row(0, 1, 0).getParent();
        // Two breaks give each day two lines, the first keeping the 30-minute break and the second
        // taking the 15-minute one.
        assertEquals(2, tuesday.getChildCount());
        assertEquals("-0:30", text((ViewGroup) tuesday.getChildAt(0), R.id.break_number));
        assertEquals("-0:15", text((ViewGroup) tuesday.getChildAt(1), R.id.break_number));
        typeLine((ViewGroup) tuesday.getChildAt(1), "09", "00", "05", "00");
        // 09:00 AM to 05:00 PM is 8 hours; less 15 minutes, that is 07:45.
        assertEquals("07:45", text((ViewGroup) tuesday.getChildAt(1), R.id.number_from_result));

        openTab(2);
        screen(2).findViewById(R.id.noLunchBreak).performClick();
        openTab(0);
        assertEquals(1, ((ViewGroup) row(0, 0, 0).getParent()).getChildCount());
        assertTrue(!row(0, 0, 0).findViewById(R.id.top_text).isShown());
    }

    @Test
    public void hourFormatShapesTheLines() {
        start();
        ViewGroup monday = row(0, 0, 0);
        assertTrue(monday.findViewById(R.id.llFromAmPm).isShown());
        typeLine(monday, "09", "00", "05", "30");
        ((Spinner) monday.findViewById(R.id.ampm_title_to_spinner2)).setSelection(0);
        // With the to picker on AM, 09:00 AM to 05:30 AM runs into the next morning, 20:30.
        assertEquals("20:30", text(monday, R.id.number_from_result));

        openTab(3);
        // The 24-hour choice hides both pickers, and 22:00 to 06:00 counts across midnight as
        // 08:00.
        screen(3).findViewById(R.id.rd24hours).performClick();
        openTab(0);
        monday = row(0, 0, 0);
        assertTrue(!monday.findViewById(R.id.llFromAmPm).isShown());
        assertTrue(!monday.findViewById(R.id.llToAmPm).isShown());
        typeLine(monday, "22", "00", "06", "00");
        assertEquals("08:00", text(monday, R.id.number_from_result));
        home().findViewById(R.id.calculate).performClick();
        assertEquals("08:00", text((ViewGroup) home(), R.id.grandTotalResult));

        openTab(3);
        screen(3).findViewById(R.id.noAmPM).performClick();
        openTab(0);
        monday = row(0, 0, 0);
        assertTrue(!monday.findViewById(R.id.llToAmPm).isShown());
        typeLine(monday, "09", "00", "05", "30");
        // Without AM/PM the end picker is hidden, and 09:00 to 05:30 still counts 08:30.
        assertEquals("08:30", text(monday, R.id.number_from_result));
    }

    @Test
    public void dailyAndWeeklyOvertimePayMore() {
        start();
        openTab(4);
        Spinner options = (Spinner) screen(4).findViewById(R.id.overtime_options);
        // The daily settings stay hidden until the daily option is picked; its threshold starts at
        // 8 hours.
        assertTrue(!screen(4).findViewById(R.id.daily_layout).isShown());
        options.setSelection(1);
        assertEquals("8", text((ViewGroup) screen(4), R.id.daily_applies_hours));
        screen(4).findViewById(R.id.selector1_item1).performClick();
        openTab(0);
        typeLine(row(0, 0, 0), "08", "00", "06", "00");
        typeRate("10");
        home().findViewById(R.id.calculate).performClick();
        // 10 hours at $10: the first 8 make $80, so the 2 hours past 8 add $30.
        assertEquals("$110.00", text((ViewGroup) home(), R.id.totalPayResult));

        openTab(4);
        ((Spinner) screen(4).findViewById(R.id.overtime_options)).setSelection(2);
        assertEquals("40", text((ViewGroup) screen(4), R.id.weekly_applies_hours));
        screen(4).findViewById(R.id.selector2_item1).performClick();
        screen(4).findViewById(R.id.selector2_item3).performClick();
        // Lets the work the selectors start finish before the rate field is used.
        settle();
        EditText rate = (EditText) screen(4).findViewById(R.id.weekly_rate);
        type(rate, "3");
        assertEquals("3", rate.getText().toString());
        EditText hours = (EditText) screen(4).findViewById(R.id.weekly_applies_hours);
        // The hours field is emptied directly, so the typed 9 replaces the default 40.
        hours.setText("");
        type(hours, "9");
        openTab(0);
        typeLine(row(0, 0, 0), "08", "00", "06", "00");
        typeRate("10");
        home().findViewById(R.id.calculate).performClick();
        // 9 hours at 10, 1 hour at 3 times 10
        assertEquals("$120.00", text((ViewGroup) home(), R.id.totalPayResult));
    }

    @Test
    public void everySettingsScreenLeadsHomeAndToInfo() {
        start();
        typeLine(row(0, 0, 0), "09", "00", "05", "30");
        for (int tab = 1; tab <= 4; tab++) {
            openTab(tab);
            // Each settings screen's info button starts the Info activity.
            screen(tab).findViewById(R.id.info).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Info.class.getName(), started.getComponent().getClassName());
            screen(tab).findViewById(R.id.headerImage).performClick();
            settle();
            assertTrue(home().isShown());
            // a screen only looked at changes nothing, so Home keeps its lines
            assertEquals("08:30", text(row(0, 0, 0), R.id.number_from_result));
        }
    }
}
