/*
 * Keeps a strip of equal-width text tabs and one fragment per tab in the content area. addTab
 * records a tab's fragment class and keep flag at the next position and wires its click to
 * switchTab. switchTab hides or removes every other tab's fragment, then shows or creates the
 * chosen one under the tag tab plus its position. Last, it recolors the strip and calls the
 * listeners.
 */
package ru.garrevio.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a strip of tabs and the chosen tab's fragment below it. A tab added with keep = true keeps
 * its fragment while another tab is shown (hidden, not destroyed); any other tab's fragment is
 * removed when its tab is left, before the listeners hear of the change.
 */
public class TabActivity extends FragmentActivity {

    /**
     * Parallel to keep: index i holds tab i's fragment class and whether that fragment survives
     * being left.
     */
    private final ArrayList<Class<? extends Fragment>> fragments = new ArrayList<Class<? extends Fragment>>();
    private final ArrayList<Boolean> keep = new ArrayList<Boolean>();
    // One listener a tab: the one its newest fragment registered.
    private final Map<Integer, OnTabChangeListener> listeners = new HashMap<Integer, OnTabChangeListener>();
    private ViewGroup tabs;
    /**
     * Stays -1 until the first switchTab, so a listener set before that is filed under -1.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tabs_activity);
        tabs = (ViewGroup) findViewById(R.id.tab_activity_tabs);
    }

    public void addTab(String label, Class<? extends Fragment> fragment, boolean keepAlive) {
        // The position is the list size before adding, so tabs number from 0 in add order and each
        // click handler keeps its own.
        final int position = fragments.size();
        fragments.add(fragment);
        keep.add(keepAlive);

        TextView tab = new TextView(this);
        tab.setText(label);
        tab.setGravity(android.view.Gravity.CENTER);
        tab.setPadding(4, 16, 4, 16);
        tab.setTextColor(0xFFFFFFFF);
        tab.setBackgroundResource(R.drawable.tab_off);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(position);
            }
        });
        tabs.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    public void switchTab(int position) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction leave = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fm.findFragmentByTag(tag(i));
            if (f != null && i != position) {
                if (keep.get(i)) leave.hide(f);
                else leave.remove(f);
            }
        }
        leave.commit();
        // Runs the leave now, so the old fragments are hidden or gone before the chosen one is
        // looked up or created.
        fm.executePendingTransactions();

        // Set before the new fragment is created, so a fragment that registers a listener while it
        // starts is filed under its own tab.
        currentTab = position;
        FragmentTransaction enter = fm.beginTransaction();
        Fragment f = fm.findFragmentByTag(tag(position));
        if (f == null) {
            enter.add(R.id.tab_activity_tab_content, Fragment.instantiate(this, fragments.get(position).getName()), tag(position));
        } else {
            enter.show(f);
        }
        enter.commit();
        fm.executePendingTransactions();

        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setBackgroundResource(i == position ? R.drawable.tab_on : R.drawable.tab_off);
        }
        // Iterates over a copy, so a listener that registers another during onTabChange does not
        // change the map in the middle of the loop.
        for (OnTabChangeListener listener : new ArrayList<OnTabChangeListener>(listeners.values())) {
            listener.onTabChange(position);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        listeners.put(currentTab, listener);
    }

    private static String tag(int position) {
        return "tab" + position;
    }
}
