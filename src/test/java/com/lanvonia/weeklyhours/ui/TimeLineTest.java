/*
 * Tests one TimeLine row under Robolectric by setting text in its EditText fields and firing their
 * focus listeners by hand. The test then reads back the padded text and the line's result. Pref is
 * built before each TimeLine so each test can write its own break settings.
 */
package com.lanvonia.weeklyhours.ui;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.EditText;

import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.storage.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeLineTest {

    private TimeLine line;

    @Before
    public void build() {
        new Pref(RuntimeEnvironment.getApplication());
        line = new TimeLine(LayoutInflater.from(RuntimeEnvironment.getApplication()), 0, 0, 0, null, null);
    }

    private EditText field(int id) {
        return (EditText) line.getView().findViewById(id);
    }

    private void leave(int id, String text) {
        EditText field = field(id);
        field.setText(text);
        // setText moves no focus, so the focus-loss listener is invoked directly to trigger the
        // padding and the result update.
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    @Test
    public void leavingAFieldPadsItAndShowsTheLineLessItsBreak() {
        Pref.putInt(Pref.SaveParameters.PREF_MODE, 1);
        Pref.putInt(Pref.SaveParameters.PREF_BREAK1, 30);
        leave(R.id.number_from1_hour, "9");
        leave(R.id.number_from1_min, "00");
        leave(R.id.number_from2_hour, "05");
        leave(R.id.number_from2_min, "30");
        assertEquals("09", field(R.id.number_from1_hour).getText().toString());
        // 09:00 to 05:30 is 510 minutes, and removing mode 1's 30-minute break leaves 480, shown
        // as 08:00.
        assertEquals("08:00", line.getNumberResult());
    }

    @Test
    public void aMinuteFieldOfAFilledHourStartsAt00() {
        field(R.id.number_from1_hour).setText("09");
        EditText minutes = field(R.id.number_from1_min);
        minutes.getOnFocusChangeListener().onFocusChange(minutes, true);
        // Focusing an empty minute field whose hour already holds 09 fills it with 00.
        assertEquals("00", minutes.getText().toString());
    }

    @Test
    public void storedZeroShowsBlankAndBreaksReadAsMinutes() {
        line.setNumberFromHour(0);
        line.setNumberToMin(7);
        line.setNumberBreak("1:30");
        assertEquals("", field(R.id.number_from1_hour).getText().toString());
        assertEquals("07", line.getNumberToMin());
        // A stored 0 hour shows as blank, 7 minutes pads to 07, and the break reads back with a
        // leading minus.
        assertEquals("-1:30", line.getNumberBreakString());
    }
}
