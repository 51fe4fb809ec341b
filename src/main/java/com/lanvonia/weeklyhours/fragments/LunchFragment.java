/*
 * Lets the user choose no, one or two lunch breaks with a radio group and type each break's hours
 * and minutes, keeping the mode and each break as a single minute count in Pref. onActivityCreated
 * finds the views and attaches the listeners, then calls restoreState to fill the fields from Pref
 * and setState to show the rows the mode uses. saveState writes the values back from
 * onSaveInstanceState and onDetach. Every edit or mode change sets the shared Pref.Changes flag.
 * The fragment also loads an ad and reports a screen view to analytics.
 */
package com.lanvonia.weeklyhours.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.lanvonia.weeklyhours.MainActivity;
import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.filters.InputFilters;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.ui.Info;
import com.lanvonia.weeklyhours.utils.Config;
import com.lanvonia.weeklyhours.utils.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.garrevio.tabs.OnTabChangeListener;
import ru.garrevio.tabs.TabActivity;

public class LunchFragment extends Fragment
        implements OnTabChangeListener, View.OnFocusChangeListener {

    /**
     * Hours and minutes fields of the first break (hrs1, mins1) and the second break (hrs2,
     * mins2). Each one is limited to two characters by the filters set in onActivityCreated.
     */
    EditText hrs1;
    EditText hrs2;
    EditText mins1;
    EditText mins2;

    private View mBreak1;

    private View mBreak2;

    /**
     * Holds 0, 1 or 2. The listener stores the checked button's child index here directly, so the
     * MODE_ constants must follow the order of the buttons inside the radio group.
     */
    private int mMode = MODE_NO;

    private static final int MODE_NO = 0;

    private static final int MODE_ONE = 1;

    private static final int MODE_TWO = 2;

    /**
     * Starts at -1, which no child index can equal, so the first change event always counts as a
     * new selection.
     */
    private int mLastSelected = -1;

    private RadioGroup chosseLunchBreakOption;

    private int checkedRadioPosition;
    private AdView adView;
    private Tracker mGaTracker1;



    /**
     * Depends on getView(), so it only works after onCreateView has returned. onActivityCreated
     * calls it at that point.
     */
    private void setupAdView() {
        // Look up the AdView as a resource and load a request.
        adView = (AdView) getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment that is destroyed before onActivityCreated has run
        // setupAdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lunch, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Config.context = getActivity();
        mGaTracker1 = EasyTracker.getInstance(getActivity());


        chosseLunchBreakOption = (RadioGroup) getView().findViewById(R.id.choose_lunch_option);

        mBreak1 = getView().findViewById(R.id.break1_layout);
        mBreak2 = getView().findViewById(R.id.break2_layout);

        hrs1 = (EditText) mBreak1.findViewById(R.id.first_number_from1);
        mins1 = (EditText) mBreak1.findViewById(R.id.second_number_from1);
        hrs2 = (EditText) mBreak2.findViewById(R.id.first_number_from2);
        mins2 = (EditText) mBreak2.findViewById(R.id.second_number_from2);
        setupAdView();

        hrs1.setSelectAllOnFocus(true);
        mins1.setSelectAllOnFocus(true);
        hrs2.setSelectAllOnFocus(true);
        mins2.setSelectAllOnFocus(true);

        // Checks the saved mode's button before the change listener is attached further down, so
        // this call neither writes Pref nor runs setState. Any stored value other than 0 or 1
        // selects the two-break button.
        if(Pref.getInt(Pref.SaveParameters.PREF_MODE, MODE_NO)==MODE_NO)
            chosseLunchBreakOption.check(R.id.noLunchBreak);
        else if (Pref.getInt(Pref.SaveParameters.PREF_MODE, MODE_NO)==MODE_ONE)
            chosseLunchBreakOption.check(R.id.oneLunchbreak);
        else chosseLunchBreakOption.check(R.id.twoLunchBreak);


        ((ImageView) getView().findViewById(R.id.headerImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.tabActivity.switchTab(0);
            }
        });

        // When the hours field holds two characters, focus moves to the same break's minutes
        // field. afterTextChanged then puts the cursor after the trimmed text.
        hrs1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pref.Changes = true;
                if (hrs1.getText().toString().length() == 2) {
                    mins1.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hrs1.setSelection(hrs1.getText().toString().trim().length());
            }
        });
        // A full first-break minutes field sends focus on to the second break's hours field.
        mins1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pref.Changes = true;
                if (mins1.getText().toString().length() == 2) {
                    hrs2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mins1.setSelection(mins1.getText().toString().trim().length());
            }
        });

        hrs2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pref.Changes = true;
                if (hrs2.getText().toString().length() == 2) {
                    mins2.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                hrs2.setSelection(hrs2.getText().toString().trim().length());
            }
        });
        // This is the last field, so it has no focus jump; it only marks the change and places the
        // cursor.
        mins2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Pref.Changes = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mins2.setSelection(mins2.getText().toString().trim().length());
            }
        });
        hrs1.setOnFocusChangeListener(this);
        mins1.setOnFocusChangeListener(this);
        hrs2.setOnFocusChangeListener(this);
        mins2.setOnFocusChangeListener(this);

        // LengthFilter(2) caps each field at two characters, and the InputFilters entry then
        // filters what is typed into hours and minutes.
        hrs1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), InputFilters.hoursFilter});
        mins1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), InputFilters.minutsFilter});
        hrs2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), InputFilters.hoursFilter});
        mins2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2), InputFilters.minutsFilter});

        ((ImageView) getView().findViewById(R.id.info)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Info.class));
            }
        });

        // Turns the checked button id into its index inside the group. Only when that index
        // differs from the last one does it save the index as the mode to Pref and apply it. For
        // example, checking the second button gives index 1, which is MODE_ONE: break 1 is shown,
        // and break 2 is hidden and emptied.
        chosseLunchBreakOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Pref.Changes = true;
                checkedRadioPosition = chosseLunchBreakOption.indexOfChild
                        (getView().findViewById(checkedId));
                if (mLastSelected != checkedRadioPosition) {
                    mMode = checkedRadioPosition;
                    Pref.putInt(Pref.SaveParameters.PREF_MODE, mMode);
                    setState();
                    mLastSelected = checkedRadioPosition;
                }
            }
        });

        // restoreState must run before setState so that setState can clear the fields of breaks
        // the mode hides. The setText calls in both fire the text watchers, which move focus;
        // Pref.Changes is put back as it was, since the user changed nothing.
        boolean changes = Pref.Changes;
        restoreState();
        setState();
        Pref.Changes = changes;
        ((TabActivity) getActivity()).setOnTabChangeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the fields to Pref before the framework saves the instance state.
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDetach() {
        // Also saves on detach, so the entered breaks are stored even without an instance-state
        // save.
        saveState();
        super.onDetach();
    }

    /**
     * Shows only the break rows the current mode uses and empties the fields of the hidden rows.
     * Each setText fires the text watchers, which set Pref.Changes.
     */
    private void setState() {

        switch (mMode) {
            case MODE_NO:
                mBreak1.setVisibility(View.GONE);
                mBreak2.setVisibility(View.GONE);
                hrs1.setText("");
                mins1.setText("");
                hrs2.setText("");
                mins2.setText("");
                break;
            case MODE_ONE:
                mBreak1.setVisibility(View.VISIBLE);
                mBreak2.setVisibility(View.GONE);
                hrs2.setText("");
                mins2.setText("");
                break;
            case MODE_TWO:
                mBreak1.setVisibility(View.VISIBLE);
                mBreak2.setVisibility(View.VISIBLE);
                break;
            // Any other mode value leaves the visibility and the fields unchanged.
            default:
                break;
        }
    }

    /**
     * Reads the mode and both breaks from Pref, using -1 when a break was never stored. A first
     * element of -1 from Util.getTime empties both fields. Otherwise a zero part is also shown as
     * an empty field rather than "0". For example, {0, 30} leaves the hours field empty and shows
     * "30" in the minutes field.
     */
    private void restoreState() {

        mMode = Pref.getInt(Pref.SaveParameters.PREF_MODE, MODE_NO);
        int[] time1 = Util.getTime(Pref.getInt(Pref.SaveParameters.PREF_BREAK1, -1));
        int[] time2 = Util.getTime(Pref.getInt(Pref.SaveParameters.PREF_BREAK2, -1));

        if (time1[0] == -1) {
            hrs1.setText("");
            mins1.setText("");
        } else {
            hrs1.setText(time1[0] == 0 ? "" : String.valueOf(time1[0]));
            mins1.setText(time1[1] == 0 ? "" : String.valueOf(time1[1]));
        }

        if (time2[0] == -1) {
            hrs2.setText("");
            mins2.setText("");
        } else {
            hrs2.setText(time2[0] == 0 ? "" : String.valueOf(time2[0]));
            mins2.setText(time2[1] == 0 ? "" : String.valueOf(time2[1]));
        }
    }

    /**
     * Saves each break in use as hours * 60 + minutes; for example, 1 hour and 15 minutes is
     * stored as 75. Break 1 is written for mode 1 or 2, and break 2 only for mode 2. A break the
     * mode does not use keeps whatever value Pref held before.
     */
    private void saveState() {

        Pref.putInt(Pref.SaveParameters.PREF_MODE, mMode);

        int total;
        if (mMode > MODE_NO) {
            total = Util.textToInt(hrs1) * 60 + Util.textToInt(mins1);
            Pref.putInt(Pref.SaveParameters.PREF_BREAK1, total);
        }
        if (mMode == MODE_TWO) {
            total = Util.textToInt(hrs2) * 60 + Util.textToInt(mins2);
            Pref.putInt(Pref.SaveParameters.PREF_BREAK2, total);
        }
    }

    /**
     * Left empty. onActivityCreated registers this fragment as the tab activity's listener, but
     * tab changes do nothing here.
     */
    @Override
    public void onTabChange(int newTab) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When a field gains focus, the cursor goes after its trimmed text, matching what the text
        // watchers do after each edit.
        if (hasFocus) {
            ((EditText) v).setSelectAllOnFocus(true);
            ((EditText) v).setSelection(((EditText) v).getText().toString().trim().length());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // mGaTracker1 was set in onActivityCreated, which runs before onStart. Any exception from
        // the tracking calls is printed rather than rethrown, so a failure in analytics does not
        // stop the fragment from starting.
        try {
            EasyTracker.getInstance(getActivity()).activityStart(getActivity());
            mGaTracker1.set("&cd", "Lunch Screen");
            mGaTracker1.send(MapBuilder.createAppView().build());
        } catch (NullPointerException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the activityStart call in onStart.
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

}
