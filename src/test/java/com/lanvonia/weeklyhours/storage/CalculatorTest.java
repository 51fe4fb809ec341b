/*
 * Tests the hours-and-pay calculator on the week layout the app builds. It makes ExpandableWeek
 * objects under Robolectric and fills TimeLine rows through their setters. It then checks the
 * per-line minutes from calcLineResult and the totals from calc: result[0] holds minutes and
 * result[1] holds pay. Hour format, break mode and overtime settings are written through Pref
 * before each calculation and change the results.
 */
package com.lanvonia.weeklyhours.storage;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.lanvonia.weeklyhours.ui.ExpandableWeek;
import com.lanvonia.weeklyhours.ui.TimeLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    private static final boolean AM = true, PM = false;

    @Before
    public void openPref() {
        // Builds Pref on the application context before every test, ahead of the static Pref.put
        // calls and the calculations that depend on those settings.
        new Pref(RuntimeEnvironment.getApplication());
    }

    /** Weeks of seven days with the given rows a day, as Home builds them. */
    private ArrayList<ExpandableWeek> weeks(int count, int rows) {
        ArrayList<ExpandableWeek> weeks = new ArrayList<>();
        for (int w = 0; w < count; w++) {
            ExpandableWeek week = new ExpandableWeek(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                    new LinearLayout(RuntimeEnvironment.getApplication()), w, null, view -> { });
            // The 7 and rows passed here, followed by init, give the seven days of rows that
            // line() later reaches through getDays and getRows.
            week.setState(0, 0, 7, 0, w, rows);
            week.init();
            weeks.add(week);
        }
        return weeks;
    }

    private static void set(TimeLine line, int fromH, int fromM, boolean fromAm, int toH, int toM, boolean toAm) {
        line.setNumberFromHour(fromH);
        line.setNumberFromMin(fromM);
        // AM becomes position 0 and PM position 1 of the line's AM/PM choice.
        line.setPostionAmPmFrom(fromAm ? 0 : 1);
        line.setNumberToHour(toH);
        line.setNumberToMin(toM);
        line.setPostionAmPmTo(toAm ? 0 : 1);
    }

    private static TimeLine line(ArrayList<ExpandableWeek> weeks, int day, int row) {
        return line(weeks, 0, day, row);
    }

    private static TimeLine line(ArrayList<ExpandableWeek> weeks, int week, int day, int row) {
        return weeks.get(week).getDays().get(day).getRows().get(row);
    }

    @Test
    public void twelveHourLinesTurnAtNoonAndMidnight() {
        // In 12-hour mode, 9:00 AM to 5:30 PM is 510 minutes, and 10 PM to 2 AM wraps past
        // midnight to 240. 12 AM to 12 PM gives 720, so 12 AM counts as midnight. 12 PM to 1 PM
        // gives 60, so 12 PM counts as noon.
        assertEquals(510, Calculator.calcLineResult(9, 0, 5, 30, AM, PM));
        assertEquals(240, Calculator.calcLineResult(10, 0, 2, 0, PM, AM));
        assertEquals(720, Calculator.calcLineResult(12, 0, 12, 0, AM, PM));
        assertEquals(60, Calculator.calcLineResult(12, 0, 1, 0, PM, PM));
        assertEquals(30, Calculator.calcLineResult(9, 15, 9, 45, AM, AM));
        // An hour of -1 marks an unset line and yields 0 minutes.
        assertEquals(0, Calculator.calcLineResult(-1, 0, -1, 0, AM, PM));
    }

    @Test
    public void calcAddsFilledLinesAndPaysByTheMinute() {
        ArrayList<ExpandableWeek> weeks = weeks(1, 1);
        set(line(weeks, 0, 0), 9, 0, AM, 5, 30, PM);
        set(line(weeks, 3, 0), 10, 0, PM, 2, 15, AM);
        // At a rate of 12 an hour, 510 + 255 = 765 minutes, and 765 * 12 / 60 gives 153.0 pay.
        double[] result = Calculator.calc(weeks, 12);
        assertEquals(510 + 255, result[0], 0);
        assertEquals(765 * 12 / 60.0, result[1], 1e-9);
        // calc writes each line's result back as HH:MM, so 255 minutes shows as 04:15.
        assertEquals("04:15", line(weeks, 3, 0).getNumberResult());
        // a line with an hour left blank counts as empty
        assertEquals("00:00", line(weeks, 1, 0).getNumberResult());
    }

    @Test
    public void linesFollowTheHourFormat() {
        Pref.putInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 1);
        // Format 1 reads hours as a 24-hour clock with both flags AM: 22:00 to 06:00 wraps to 480
        // minutes, and 9:00 to 17:30 is 510.
        assertEquals(480, Calculator.calcLineResult(22, 0, 6, 0, AM, AM));
        assertEquals(510, Calculator.calcLineResult(9, 0, 17, 30, AM, AM));
        Pref.putInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 2);
        // Format 2 gives both ends the same flag, yet a smaller end reading still counts forward.
        // So 9 to 5:30 is 510, 11 to 1:30 is 150, and equal times give 720.
        assertEquals(510, Calculator.calcLineResult(9, 0, 5, 30, AM, AM));
        assertEquals(150, Calculator.calcLineResult(11, 0, 1, 30, AM, AM));
        assertEquals(720, Calculator.calcLineResult(8, 0, 8, 0, AM, AM));
    }

    @Test
    public void breaksComeOffFilledLinesOnly() {
        Pref.putInt(Pref.SaveParameters.PREF_MODE, 2);
        Pref.putInt(Pref.SaveParameters.PREF_BREAK1, 30);
        Pref.putInt(Pref.SaveParameters.PREF_BREAK2, 15);
        ArrayList<ExpandableWeek> weeks = weeks(1, 2);
        set(line(weeks, 0, 0), 9, 0, AM, 1, 0, PM);
        set(line(weeks, 0, 1), 2, 0, PM, 6, 0, PM);
        double[] result = Calculator.calc(weeks, 0);
        // In mode 2, the first row of a day loses PREF_BREAK1 and the second loses PREF_BREAK2.
        // That gives 210 minutes (03:30) and 225 (03:45), while an empty line stays 00:00 and
        // takes no break.
        assertEquals(240 - 30 + 240 - 15, result[0], 0);
        assertEquals("03:30", line(weeks, 0, 0).getNumberResult());
        assertEquals("03:45", line(weeks, 0, 1).getNumberResult());
        assertEquals("00:00", line(weeks, 1, 0).getNumberResult());
    }

    @Test
    public void overtimePaysTheMinutesPastTheThreshold() {
        // The daily threshold is not set here, but the expected pay implies 8 hours. Day 0's 10
        // hours pay 8 * 10 + 2 * 15 = 110, and day 1 pays 80.
        Pref.putInt(Pref.SaveParameters.PREF_OVERTIME_TYPE, 1);
        Pref.putFloat(Pref.SaveParameters.PREF_OVERTIME_RATE, 1.5f);
        ArrayList<ExpandableWeek> weeks = weeks(1, 1);
        set(line(weeks, 0, 0), 8, 0, AM, 6, 0, PM);
        set(line(weeks, 1, 0), 9, 0, AM, 5, 0, PM);
        // 8 hours at 10, 2 at 15, then a plain 8-hour day
        assertEquals(110 + 80, Calculator.calc(weeks, 10)[1], 1e-9);

        // weekly: each of two weeks of 45 hours pays 40 at 10 and 5 at 15
        Pref.putInt(Pref.SaveParameters.PREF_OVERTIME_TYPE, 2);
        Pref.putInt(Pref.SaveParameters.PREF_OVERTIME_HOURS, 40);
        weeks = weeks(2, 1);
        for (int w = 0; w < 2; w++) {
            for (int d = 0; d < 5; d++) {
                set(line(weeks, w, d, 0), 9, 0, AM, 6, 0, PM);
            }
        }
        // The expected 950 shows the threshold applies within each week. One 40-hour threshold
        // over the pooled 90 hours would instead give 400 + 750 = 1150.
        assertEquals(2 * (400 + 75), Calculator.calc(weeks, 10)[1], 1e-9);
    }
}
