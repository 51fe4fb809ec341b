/*
 * Shows the static help layout and does nothing else; it keeps no state and reads no settings.
 */
package com.lanvonia.weeklyhours.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lanvonia.weeklyhours.R;

/**
 * Shows how to use the app.
 */
public class Info extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info);
    }
}
