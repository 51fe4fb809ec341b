package com.lanvonia.weeklyhours;

import android.os.Bundle;

import com.lanvonia.weeklyhours.fragments.AmPmFragment;
import com.lanvonia.weeklyhours.fragments.DaysWeeksFragment;
import com.lanvonia.weeklyhours.fragments.HomeFragment;
import com.lanvonia.weeklyhours.fragments.LunchFragment;
import com.lanvonia.weeklyhours.fragments.OvertimeFragment;
import com.lanvonia.weeklyhours.storage.Pref;

import ru.garrevio.tabs.TabActivity;

/**
 * The launcher: the Home screen and the four settings screens on tabs, starting on Home.
 */
public class MainActivity extends TabActivity {

    public static TabActivity tabActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opened before any screen reads a setting, Calculator's static fields included.
        new Pref(this);
        tabActivity = this;
        super.onCreate(savedInstanceState);

        addTab("Home", HomeFragment.class, true);
        addTab("Days & Weeks", DaysWeeksFragment.class, false);
        addTab("Breaks", LunchFragment.class, false);
        addTab("12/24 Hr", AmPmFragment.class, false);
        addTab("Overtime", OvertimeFragment.class, false);
        switchTab(0);
    }
}
