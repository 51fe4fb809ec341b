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
        new Pref(RuntimeEnvironment.getApplication());
    }

    /** One week of seven days with the given rows a day, as Home builds it. */
    private ArrayList<ExpandableWeek> week(int rows) {
        ExpandableWeek week = new ExpandableWeek(LayoutInflater.from(RuntimeEnvironment.getApplication()),
                new LinearLayout(RuntimeEnvironment.getApplication()), 0, null, view -> { });
        week.setState(0, 0, 7, 0, 0, rows);
        week.init();
        ArrayList<ExpandableWeek> weeks = new ArrayList<>();
        weeks.add(week);
        return weeks;
    }

    private static void set(TimeLine line, int fromH, int fromM, boolean fromAm, int toH, int toM, boolean toAm) {
        line.setNumberFromHour(fromH);
        line.setNumberFromMin(fromM);
        line.setPostionAmPmFrom(fromAm ? 0 : 1);
        line.setNumberToHour(toH);
        line.setNumberToMin(toM);
        line.setPostionAmPmTo(toAm ? 0 : 1);
    }

    private static TimeLine line(ArrayList<ExpandableWeek> weeks, int day, int row) {
        return weeks.get(0).getDays().get(day).getRows().get(row);
    }

    @Test
    public void twelveHourLinesTurnAtNoonAndMidnight() {
        assertEquals(510, Calculator.calcLineResult(9, 0, 5, 30, AM, PM));
        assertEquals(240, Calculator.calcLineResult(10, 0, 2, 0, PM, AM));
        assertEquals(720, Calculator.calcLineResult(12, 0, 12, 0, AM, PM));
        assertEquals(60, Calculator.calcLineResult(12, 0, 1, 0, PM, PM));
        assertEquals(0, Calculator.calcLineResult(-1, 0, -1, 0, AM, PM));
    }

    @Test
    public void calcAddsFilledLinesAndPaysByTheMinute() {
        ArrayList<ExpandableWeek> weeks = week(1);
        set(line(weeks, 0, 0), 9, 0, AM, 5, 30, PM);
        set(line(weeks, 3, 0), 10, 0, PM, 2, 15, AM);
        double[] result = Calculator.calc(weeks, 12);
        assertEquals(510 + 255, result[0], 0);
        assertEquals(765 * 12 / 60.0, result[1], 1e-9);
        assertEquals("04:15", line(weeks, 3, 0).getNumberResult());
        // a line with an hour left blank counts as empty
        assertEquals("00:00", line(weeks, 1, 0).getNumberResult());
    }
}
