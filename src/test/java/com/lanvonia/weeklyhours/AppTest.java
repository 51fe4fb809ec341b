package com.lanvonia.weeklyhours;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvonia.weeklyhours.storage.Pref;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity as the system does and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected PausedExecutorService executor;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void pauseTasks() {
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // the chime that Calculate plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the AsyncTasks and the UI work they post, until nothing is left. */
    protected void settle() {
        do {
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.hasQueuedTasks());
    }

    /** Stores a setting as its screen would, before the app starts. */
    protected void setting(Pref.SaveParameters name, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("com.lanvonia.weeklyhours", 0).edit().putInt(name.toString(), value).commit();
    }

    /** Leaves the app as the system does (its state saved), then starts it anew. */
    protected MainActivity restart() {
        controller.pause().stop().saveInstanceState(new Bundle());
        settle();
        controller.destroy();
        return start();
    }

    protected void openTab(int position) {
        ViewGroup strip = (ViewGroup) activity.findViewById(ru.garrevio.tabs.R.id.tab_activity_tabs);
        strip.getChildAt(position).performClick();
        settle();
    }

    /** The view of the screen on a tab, while that tab's fragment lives. */
    protected View screen(int tab) {
        return activity.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView();
    }

    protected View home() {
        return screen(0);
    }

    /** The row of a time line: week w, day d (as shown), line r. */
    protected ViewGroup row(int w, int d, int r) {
        ViewGroup weeks = (ViewGroup) home().findViewById(R.id.weeks);
        ViewGroup toolbar = (ViewGroup) weeks.getChildAt(w).findViewById(R.id.toolbar);
        return (ViewGroup) ((ViewGroup) toolbar.getChildAt(d).findViewById(R.id.content)).getChildAt(r);
    }

    protected EditText field(ViewGroup row, int id) {
        return (EditText) row.findViewById(id);
    }

    protected String text(ViewGroup parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types a line's four fields in order, as two digits each. */
    protected void typeLine(ViewGroup row, String fromH, String fromM, String toH, String toM) {
        type(field(row, R.id.number_from1_hour), fromH);
        type(field(row, R.id.number_from1_min), fromM);
        type(field(row, R.id.number_from2_hour), toH);
        type(field(row, R.id.number_from2_min), toM);
    }

    /** Taps the hourly rate after its text and types the digits. */
    protected EditText typeRate(String digits) {
        EditText rate = (EditText) home().findViewById(R.id.hourlyRateEdit);
        rate.requestFocus();
        rate.setSelection(rate.length());
        type(rate, digits);
        return rate;
    }

    /** Types text into a field the way a keyboard does, one key at a time, after tapping it. */
    protected void type(EditText field, String text) {
        if (!field.hasFocus()) {
            field.requestFocus();
        }
        for (char c : text.toCharArray()) {
            Editable editable = field.getText();
            int start = field.getSelectionStart(), end = field.getSelectionEnd(), before = editable.length();
            editable.replace(start, end, String.valueOf(c));
            // like a keyboard, the cursor goes after what the field took, unless the app set new text
            if (field.getText() == editable) {
                Selection.setSelection(editable, start + editable.length() - before + end - start);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
