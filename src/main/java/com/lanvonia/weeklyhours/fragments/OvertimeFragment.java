/*
 * Lets the user choose an overtime type from a spinner and, for the two active types, a rate
 * multiplier and an hour threshold, and stores these through Pref. Spinner position 0 hides every
 * input and sets the overtime-none flag, position 1 shows the daily inputs and position 2 the
 * weekly ones. onCreateView finds the views and loads a banner ad. onActivityCreated restores
 * saved values, applies them with spinnerChange, and only then attaches listeners and watchers, so
 * restored text does not feed back into the fields. Clicks and watchers update mOvertimeRate and
 * mOvertimeHours, and saveState writes them back on save-instance and detach.
 */
package com.lanvonia.weeklyhours.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lanvonia.weeklyhours.MainActivity;
import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.filters.InputFilters;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.storage.Pref.SaveParameters;
import com.lanvonia.weeklyhours.ui.Info;
import com.lanvonia.weeklyhours.utils.Config;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.garrevio.tabs.OnTabChangeListener;
import ru.garrevio.tabs.TabActivity;

public class OvertimeFragment extends Fragment implements OnTabChangeListener, TextWatcher {

	public static final String PREF_OVERTIME_TYPE = "overtime_type";
	public static final String PREF_OVERTIME_RATE = "overtime_rate";
	public static final String PREF_OVERTIME_HOURS = "overtime_hours";

	/**
	 * Preset multipliers for selector items 1 and 2; RATE_1 is only a threshold in setRate, since
	 * item 0 sets the rate to 0.
	 */
	private static final float RATE_15 = 1.5f;
	private static final float RATE_1 = 1.0f;
	private static final float RATE_2 = 2.0f;

	private EditText mWeeklyHours;
	private EditText mDailyHours;

	/**
	 * Four items each for daily (mSelector1) and weekly (mSelector2): item 0 stores rate 0 and the
	 * none flag, item 1 stores 1.5, item 2 stores 2.0, item 3 is the custom rate typed into the
	 * matching EditText.
	 */
	private View[] mSelector1;
	private View[] mSelector2;

	private View content;
	private View mWeeklyLayout;
	private View mDailyLayout;
	private EditText mDailyRate;
	private EditText mWeeklyRate;

	/**
	 * -1 means no threshold yet; spinnerChange swaps it for 8 (daily) or 40 (weekly).
	 */
	private int mOvertimeHours;
	private float mOvertimeRate;

	private Pref pref;
	private Spinner mOptions;
	/**
	 * Stays -1 until the first spinnerChange, which keeps onItemSelected from treating the first
	 * callback as a change of type.
	 */
	private int mLastSpinner = -1;
	private View mDailyLayout2;
	private View mWeeklyLayout2;

	/**
	 * Must run after content is inflated, since the ad view is looked up inside it.
	 */
	private void setupAdView() {
		adView = (AdView) content.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Config.context is a static, so it points at the latest activity that created this view.
		content = inflater.inflate(R.layout.fragment_overtime, container, false);
		Config.context = getActivity();
		mGaTracker1 = EasyTracker.getInstance(getActivity());
		
		mOptions = (Spinner) content.findViewById(R.id.overtime_options);
		
		mSelector1 = new View[4];
		mSelector1[0] = content.findViewById(R.id.selector1_item0);
		mSelector1[1] = content.findViewById(R.id.selector1_item1);
		mSelector1[2] = content.findViewById(R.id.selector1_item2);
		mSelector1[3] = content.findViewById(R.id.selector1_item3);
		mDailyRate = (EditText) content.findViewById(R.id.daily_rate);
		mDailyHours = (EditText) content.findViewById(R.id.daily_applies_hours);

		mSelector2 = new View[4];
		mSelector2[0] = content.findViewById(R.id.selector2_item0);
		mSelector2[1] = content.findViewById(R.id.selector2_item1);
		mSelector2[2] = content.findViewById(R.id.selector2_item2);
		mSelector2[3] = content.findViewById(R.id.selector2_item3);
		mWeeklyRate = (EditText) content.findViewById(R.id.weekly_rate);
		mWeeklyHours = (EditText) content
				.findViewById(R.id.weekly_applies_hours);
		
		// Selecting the whole text on focus lets a new value replace the old one in one go.
		mDailyRate.setSelectAllOnFocus(true);
		mDailyHours.setSelectAllOnFocus(true);
		mWeeklyHours.setSelectAllOnFocus(true);
		mWeeklyRate.setSelectAllOnFocus(true);
		
		mDailyLayout2 = content.findViewById(R.id.title2);
		mWeeklyLayout2 = content.findViewById(R.id.title3);
		mDailyLayout = content.findViewById(R.id.daily_layout);
		mWeeklyLayout = content.findViewById(R.id.weekly_layout);
		info = (ImageView) content.findViewById(R.id.info);
		
		setupAdView();
		
		((ImageView) content.findViewById(R.id.headerImage)).setOnClickListener(new OnClickListener(){
		public void onClick(View v){
			MainActivity.tabActivity.switchTab(0);
			}
		});
		
		return content;
	}

	private ImageView info;

	private AdView adView;

	
	private Tracker mGaTracker1;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Pref is created here rather than in onCreateView, so every Pref call in restoreState and
		// later needs onActivityCreated to have run.
		pref = new Pref(getActivity());

        String[] options = getResources().getStringArray(R.array.overtime_options);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                                           android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOptions.setAdapter(adapter);
		
        // Showing the restored type is no change, so Pref.Changes is put back as it was.
        boolean changes = Pref.Changes;
        restoreState();
        spinnerChange();
        Pref.Changes = changes;

        info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Info.class));

			}
		});
        
		mOptions.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// mLastSpinner is set by spinnerChange before this listener is attached, so a
				// callback for the already shown type is ignored. A real type change resets the
				// hours to -1, so the new type starts from its 8 or 40 default.
				if (mLastSpinner >= 0 && mLastSpinner != pos){
					mOvertimeHours = -1;
					spinnerChange();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Preset items set mOvertimeRate directly; setSelection then highlights the item and
		// updates the none flag in Pref.
		mSelector1[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = 0.0f;
				setSelection(0,0);
			}
		});
		mSelector1[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = RATE_15;
				setSelection(0,1);
			}
		});
		mSelector1[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = RATE_2;
				setSelection(0,2);
			}
		});
		// Custom item: focus is requested before the synthetic touch so the tap is not spent on
		// taking focus; the down/up pair then reaches mDailyRate as a click and runs its click
		// listener.
		mSelector1[3].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mDailyRate.requestFocus();
				mDailyRate.setText("");
				mDailyRate.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
				mDailyRate.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			}
		});
		// Marks the custom item, which writes the current whole-number rate into this field, then
		// clears it; with empty text the rate watcher leaves mOvertimeRate unchanged until a digit
		// is typed.
		mDailyRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelection(0,3);
				
				mDailyRate.setSelection(mDailyRate.getText().toString().trim().length());
				mDailyRate.setText("");
			}
		});
		
		
		mSelector2[0].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = 0.0f;
				setSelection(1,0);
			}
		});
		mSelector2[1].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = RATE_15;
				setSelection(1,1);
			}
		});
		mSelector2[2].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOvertimeRate = RATE_2;
				setSelection(1,2);
			}
		});
		// Same as the daily custom item, except the text is cleared before focus is requested.
		mSelector2[3].setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWeeklyRate.setText("");
				mWeeklyRate.requestFocus();
				mWeeklyRate.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
				mWeeklyRate.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
			}
		});
		mWeeklyRate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelection(1,3);
				mWeeklyRate.setSelection(mWeeklyRate.getText().toString().trim().length());
				mWeeklyRate.setText("");
			}
		});

        // Rates take at most 2 characters and hours at most 3, both passed through the shared
        // decimal filter.
        mWeeklyRate.setFilters(new InputFilter[]{ new LengthFilter(2), InputFilters.decimalFilter });
        mDailyRate.setFilters(new InputFilter[]{ new LengthFilter(2), InputFilters.decimalFilter });
        mDailyHours.setFilters(new InputFilter[]{ new LengthFilter(3),InputFilters.decimalFilter });
        mWeeklyHours.setFilters(new InputFilter[]{ new LengthFilter(3),InputFilters.decimalFilter });
        
		// One watcher serves both hour fields, so whichever field is edited last sets
		// mOvertimeHours.
		mDailyHours.addTextChangedListener(this);
		mWeeklyHours.addTextChangedListener(this);
		// Set before the rate watchers are attached, so this text is not parsed back; the cast
		// truncates, e.g. a stored 1.5 shows as 1.
		mDailyRate.setText("" + (int)mOvertimeRate);
		mWeeklyRate.setText("" + (int)mOvertimeRate);
		mDailyRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					// Parses the typed text as a whole number, e.g. "3" gives a rate of 3.0; empty
					// text keeps the previous rate.
					mOvertimeRate = Integer.parseInt(s.toString());
					mDailyRate.setSelection(mDailyRate.getText().toString().trim().length());
				}
			}
		});
		mWeeklyRate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					mOvertimeRate = Integer.parseInt(s.toString());
					mWeeklyRate.setSelection(mWeeklyRate.getText().toString().trim().length());
				}
			}
		});

		((TabActivity)getActivity()).setOnTabChangeListener(this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		saveState();
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onDetach() {
		saveState();
		super.onDetach();
	}

	/**
	 * getSelectedItemPosition returns -1 when nothing is selected, so Math.max stores type 0 in
	 * that case.
	 */
	private void saveState() {
        int selector = mOptions.getSelectedItemPosition();
		Pref.putInt(SaveParameters.PREF_OVERTIME_TYPE, Math.max(0, selector));
		Pref.putFloat(SaveParameters.PREF_OVERTIME_RATE, mOvertimeRate);
		Pref.putInt(SaveParameters.PREF_OVERTIME_HOURS, mOvertimeHours);
	}

	/**
	 * Only selects the spinner position; the layouts and fields follow when spinnerChange runs
	 * afterwards.
	 */
	private void restoreState() {
		mOptions.setSelection(Pref.getInt(SaveParameters.PREF_OVERTIME_TYPE, 0));

		mOvertimeRate = Pref.getFloat(SaveParameters.PREF_OVERTIME_RATE);
		mOvertimeHours = Pref.getInt(SaveParameters.PREF_OVERTIME_HOURS);

	}

	/**
	 * Stores the current type and the overtime-none flag, shows the layout for that type and fills
	 * its hours field. Pref.Changes is set to true here, so callers that only restore state put
	 * the old value back.
	 */
	private void spinnerChange() {
		
		Pref.Changes = true;

		int pos = mOptions.getSelectedItemPosition();
		mLastSpinner  = pos;
		Pref.putInt(SaveParameters.PREF_OVERTIME_TYPE, Math.max(0, pos));
		if (pos == 0)
			Pref.putBoolean(SaveParameters.PREF_OVERTIME_NONE.toString(), true);
		else
			Pref.putBoolean(SaveParameters.PREF_OVERTIME_NONE.toString(), false);

		switch (pos) {
		case 0:
			mWeeklyLayout.setVisibility(View.GONE);
			mWeeklyLayout2.setVisibility(View.GONE);
			mDailyLayout.setVisibility(View.GONE);
			mDailyLayout2.setVisibility(View.GONE);
			break;
		case 1:
			mWeeklyLayout.setVisibility(View.GONE);
			mWeeklyLayout2.setVisibility(View.GONE);
			mDailyLayout.setVisibility(View.VISIBLE);
			mDailyLayout2.setVisibility(View.VISIBLE);
			setRate();
			// -1 comes from a real spinner change or from a stored -1, e.g. switching from weekly
			// to daily turns -1 into 8.
			if (mOvertimeHours == -1){
				mOvertimeHours = 8;
				}
			mDailyHours.setText(String.valueOf(mOvertimeHours));
			break;

		case 2:
			mWeeklyLayout.setVisibility(View.VISIBLE);
			mWeeklyLayout2.setVisibility(View.VISIBLE);
			mDailyLayout.setVisibility(View.GONE);
			mDailyLayout2.setVisibility(View.GONE);
			setRate();
			if (mOvertimeHours == -1){
				mOvertimeHours = 40;
				}
			mWeeklyHours.setText(String.valueOf(mOvertimeHours));
			break;
		default:
			break;
		}

	}
	
	/**
	 * Spinner positions 1 and 2 map to selector groups 0 and 1. Each test checks only that the
	 * rate is below a limit: under 1.1 picks item 0, under 1.6 item 1, under 2.1 item 2, anything
	 * else the custom item. Example: 1.5 fails 1.5 - 1.0 < 0.1 but passes 1.5 - 1.5 < 0.1, giving
	 * item 1.
	 */
	private void setRate(){
		int selector = mOptions.getSelectedItemPosition() - 1;
		if (mOvertimeRate - RATE_1 < 0.1f){
			setSelection(selector, 0);
		}
		else if (mOvertimeRate - RATE_15 < 0.1f){
			setSelection(selector, 1);
		} else if (mOvertimeRate - RATE_2 < 0.1f){
			setSelection(selector, 2);
		} else {
			setSelection(selector, 3);
		}
	}
	
	/**
	 * Item 0 is the only choice that sets the overtime-none flag; a group index other than 0 or 1
	 * updates the flag but highlights nothing.
	 */
	private void setSelection(int selector, int num){
		if(num == 0){
			Pref.putBoolean(SaveParameters.PREF_OVERTIME_NONE.toString(), true);
		} else {
			Pref.putBoolean(SaveParameters.PREF_OVERTIME_NONE.toString(), false);
		}
		switch (selector) {
		case 0:
			setSelection(mSelector1,num);
			break;
		case 1:
			setSelection(mSelector2,num);
			break;
		}
	}
	
	/**
	 * Exactly one item in the group ends up selected. For the custom item, the rate field
	 * currently on screen gets the rate as a whole number; the daily field is checked first.
	 */
	private void setSelection(View[] selector, int num){
		selector[num].setSelected(true);
		for(int i =0; i< selector.length; i++){
			if (i == num){
				//nothing 
			} else {
				selector[i].setSelected(false);
			}
		}
		if (num == 3 && mDailyRate.isShown()){
			mDailyRate.setText(String.valueOf((int)mOvertimeRate));
		} else if(num == 3 && mWeeklyRate.isShown()){
			String rate = String.valueOf((int)mOvertimeRate);
			mWeeklyRate.setText(rate);
		}
		
	}

	@Override
	public void onTabChange(int newTab) {

	}

	/**
	 * Empty text counts as 0 hours; the filters are meant to keep anything else a number.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			mOvertimeHours = Integer.parseInt(s.toString());
		} else {
			mOvertimeHours = 0;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	/**
	 * mGaTracker1 is set in onCreateView, which runs before onStart, so it is not null here. Each
	 * start sends one app-view hit under the "OverTime Screen" name.
	 */
	@Override
	public void onStart() {
	    super.onStart();        
	    EasyTracker.getInstance(getActivity()).activityStart(getActivity());  
	    
	    mGaTracker1.set("&cd", "OverTime Screen");
	    mGaTracker1.send(MapBuilder.createAppView().build());
	    
	}

	/**
	 * Pairs with activityStart in onStart so the tracker sees this screen stop.
	 */
	@Override
	public void onStop() {
	    super.onStop();        
	    EasyTracker.getInstance(getActivity()).activityStop(getActivity());  
	}
}
