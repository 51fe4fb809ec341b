/*
 * Lets the user pick how hours are shown (12-hour, 24-hour or no AM/PM) from a radio group and
 * stores the choice as an integer through Pref. onActivityCreated builds the bold white option
 * labels, loads the ad, wires the header and info images, attaches the radio listener and then
 * checks the button matching the stored mode. The mode is written again on instance-state save and
 * on detach. onStart and onStop pair the analytics start and stop calls, and onStart also reports
 * a screen view.
 */
package com.lanvonia.weeklyhours.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.lanvonia.weeklyhours.MainActivity;
import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.ui.Info;
import com.lanvonia.weeklyhours.utils.Config;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ru.garrevio.tabs.OnTabChangeListener;
import ru.garrevio.tabs.TabActivity;

public class AmPmFragment extends Fragment implements OnTabChangeListener {

	/**
	 * The listener sets this to the checked button's index among the group's child views, so the
	 * layout order of those children must stay 12 hr, 24 hr, no AM/PM.
	 */
	private int mMode = 0; // 0 - 12 hr , 1 - 24 hr , and 2 - no am pm
	private StyleSpan bss;
	private ForegroundColorSpan fcs;
	private SpannableStringBuilder sb;

	private RadioGroup choose_ampm_option;
	/**
	 * Holds the last handled position so that re-checking the same button does not raise
	 * Pref.Changes or write the preference again.
	 */
	private int mLastSelected = -1;
	private int checkedRadioPosition;
	private Tracker	mGaTracker1;
	/**
	 * Ad setup :-
	 */
	private AdView adView;

	/**
	 * Needs getView() to be non-null, so it can only run after onCreateView has inflated the
	 * layout.
	 */
	private void setupAdView() {
		// Look up the AdView as a resource and load a request.
		adView = (AdView) getView().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	@Override
	public void onDestroy() {
		// The ad view is null if the fragment is destroyed before onActivityCreated runs.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ampm, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Config.context = getActivity();
		mGaTracker1 = EasyTracker.getInstance(getActivity());
		choose_ampm_option = (RadioGroup) getView().findViewById(
				R.id.choose_ampm_option);

		// Style the option labels white and bold :-

		sb = new SpannableStringBuilder(getResources().getString(
				R.string._12hr24hr_option_12_hours));
		fcs = new ForegroundColorSpan(Color.WHITE);
		// The fixed end offset 30 (14 and 15 below) requires the string resource to be at least
		// that long, because setSpan rejects spans that run past the end of the text.
		sb.setSpan(fcs, 0, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		bss = new StyleSpan(android.graphics.Typeface.BOLD);
		sb.setSpan(bss, 0, 30, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		((RadioButton) getView().findViewById(R.id.rd12Format)).setText(sb);

		sb = new SpannableStringBuilder(getResources().getString(
				R.string._12hr24hr_option_24_hours));
		// The same span objects are attached to each new builder, so all three labels share one
		// colour and one style.
		sb.setSpan(fcs, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(bss, 0, 14, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		((RadioButton) getView().findViewById(R.id.rd24hours)).setText(sb);

		sb = new SpannableStringBuilder(getResources().getString(
				R.string._12hr24hr_option_no_am_pm));
		sb.setSpan(fcs, 0, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		sb.setSpan(bss, 0, 15, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		// Setup ad for AmPM Option screen :-
		setupAdView();

		((RadioButton) getView().findViewById(R.id.noAmPM)).setText(sb);
		((ImageView) getView().findViewById(R.id.info))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), Info.class));
					}
				});

		((ImageView) getView().findViewById(R.id.headerImage))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses the activity's static tab host to return to the first tab.
						MainActivity.tabActivity.switchTab(0);
					}
				});

		choose_ampm_option.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is the RadioButton selected
						checkedRadioPosition = choose_ampm_option
								.indexOfChild(getView().findViewById(
										checkedId));
						if (mLastSelected != checkedRadioPosition) {
							mMode = checkedRadioPosition;
							// Raised only when the checked position actually differs from the last
							// handled one.
							Pref.Changes = true;
							// And save the selected settings for hour format :-
							Pref.putInt(Pref.SaveParameters.PREF_HOURS_FORMATE,
									mMode);

							mLastSelected = checkedRadioPosition;
						}
					}
				});

		// The listener is attached first. mLastSelected is the restored mode, so the setChecked
		// below neither sets Pref.Changes nor writes the mode back.
		restoreState();
		mLastSelected = mMode;
		// Any stored value other than 0 or 1 checks the no-AM/PM button; for example, a stored 2
		// or 5 both select it.
		if (mMode == 0)
			((RadioButton) getView().findViewById(R.id.rd12Format))
					.setChecked(true);
		else if (mMode == 1)
			((RadioButton) getView().findViewById(R.id.rd24hours))
					.setChecked(true);
		else
			((RadioButton) getView().findViewById(R.id.noAmPM))
					.setChecked(true);

		((TabActivity) getActivity()).setOnTabChangeListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Writes the current mode again even though the listener has already stored each change.
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		saveState();
		super.onDetach();
	}

	private void restoreState() {
		// Falls back to 0, the 12-hour mode, when nothing has been stored.
		mMode = Pref.getInt(Pref.SaveParameters.PREF_HOURS_FORMATE, 0);
	}

	private void saveState() {
		Pref.putInt(Pref.SaveParameters.PREF_HOURS_FORMATE, mMode);
	}

	@Override
	public void onTabChange(int newTab) {
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
		// Sets the screen name used by the app-view hit sent on the next line.
		mGaTracker1.set("&cd", "12hr-24hr Screen");
		mGaTracker1.send(MapBuilder.createAppView().build());
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with the activityStart call in onStart.
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

}
