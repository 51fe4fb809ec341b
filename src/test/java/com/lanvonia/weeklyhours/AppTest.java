package com.lanvonia.weeklyhours;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lanvonia.weeklyhours.ui.TimeLine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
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

    protected void openTab(int position) {
        ViewGroup strip = (ViewGroup) activity.findViewById(ru.garrevio.tabs.R.id.tab_activity_tabs);
        strip.getChildAt(position).performClick();
        settle();
    }

    protected View home() {
        return activity.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    /** Types text into a field the way a keyboard does, one key at a time, after tapping it. */
    protected void type(EditText field, String text) {
        field.requestFocus();
        for (char c : text.toCharArray()) {
            field.getText().replace(field.getSelectionStart(), field.getSelectionEnd(), String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
