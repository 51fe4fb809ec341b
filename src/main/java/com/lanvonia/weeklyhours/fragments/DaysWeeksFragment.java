/*
 * A settings screen with six choice fields: days per work week, day names, week start, number of
 * weeks, the by_monthly_pay option and currency. Each field is a TextView that opens a
 * single-choice dialog. On creation each committed preference is copied into a matching "last"
 * preference. Dialog picks write only that pending key. saveState runs from onSaveInstanceState
 * and onDetach: it sets Pref.Changes when any pending value differs from the committed one, then
 * copies pending into committed. onStart and onStop drive analytics, and a banner ad is loaded
 * once the view is built.
 */
package com.lanvonia.weeklyhours.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class DaysWeeksFragment extends Fragment implements OnTabChangeListener {

	/**
	 * Each TextView below shows one entry of the options array declared after it. The arrays are
	 * filled in onCreateView and reused by the dialog listeners and restoreState, so they must
	 * exist before either runs.
	 */
	private TextView daysPerWorkWeek;
	private String[] options1 ;
	private TextView names;
	private String[] options2 ;
	private TextView weekBeginsOn;
	private String[] options3 ;
	private TextView numberOfWeek;
	private String[] options4;
	private TextView bigWeek;
	private String[] options6;
	private TextView sp_currency;
	private String[] options7;
	private Tracker mGaTracker1;
    private ImageView info;
    private AdView adView;
    /**
     * The inflated root is kept in a field so setupAdView can look up the ad view after
     * onCreateView has inflated it.
     */
    private View content;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		content = inflater.inflate(R.layout.fragment_daysweeks, container,
				false);
		// Stores the hosting activity in the static Config.context field, replacing any value set
		// before.
		Config.context = getActivity();
		mGaTracker1 = EasyTracker.getInstance(getActivity());

		ImageView imageView = (ImageView) content
				.findViewById(R.id.headerImage);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header image switches the shared tab activity back to tab 0 through the
				// static MainActivity.tabActivity reference.
				MainActivity.tabActivity.switchTab(0);
			}
		});

		// settings 1
		// load data
		options1 = getResources().getStringArray(R.array.dw_days_per_work_week);

		daysPerWorkWeek = (TextView) content
				.findViewById(R.id.spinner1);

		// Seeds the pending key with the committed value. If the user never opens the dialog,
		// saveState writes the same value back and sees no difference. The default of 6 is also
		// used as an array index, so options1 needs at least seven entries when nothing is stored
		// yet.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_PER_WEEK, Pref.getInt( Pref.SaveParameters.PREF_DAY_PER_WEEK, 6));
		
		daysPerWorkWeek.setText(options1[ Pref.getInt( Pref.SaveParameters.PREF_DAY_PER_WEEK, 6)]);
	
		daysPerWorkWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				// The preselected row is found by matching the field's current text against the
				// options. If the text matches none of them, indexOfStringArray returns 0 and the
				// first row is checked.
				_dropdown.setSingleChoiceItems(options1, indexOfStringArray(options1, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								daysPerWorkWeek.setText(options1[item]);
								// Only the pending key changes here. The committed
								// PREF_DAY_PER_WEEK is overwritten later by saveState, which also
								// decides whether Pref.Changes is raised.
								Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_PER_WEEK, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// //////////////END settings 1//////////////

		// settings 2
		// load data

		options2 = getResources().getStringArray(R.array.dw_day_names);

		names = (TextView) content
				.findViewById(R.id.spinner2);

		// Same seeding as for days per week: pending starts equal to committed, with default index
		// 0.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_NAMES_TYPE, Pref.getInt( Pref.SaveParameters.PREF_DAY_NAMES_TYPE, 0));

		names.setText(options2[ Pref.getInt( Pref.SaveParameters.PREF_DAY_NAMES_TYPE, 0)]);
		names.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				_dropdown.setSingleChoiceItems(options2, indexOfStringArray(options2, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								names.setText(options2[item]);
								Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_NAMES_TYPE, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// //////////////END settings 2//////////////

		// settings 3
		// load data

		options3 = getResources()
				.getStringArray(R.array.dw_week_day_names);

		weekBeginsOn = (TextView) content
				.findViewById(R.id.spinner3);

		// Seeds the pending week-start index from the committed one so an untouched field compares
		// as unchanged.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_WEEK_BEGIN, Pref.getInt( Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, 0));

		weekBeginsOn.setText(options3[ Pref.getInt( Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, 0)]);
		weekBeginsOn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				_dropdown.setSingleChoiceItems(options3, indexOfStringArray(options3, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								
								weekBeginsOn.setText(options3[item]);
								Pref.putInt( Pref.SaveParameters.PREF_LAST_DAY_WEEK_BEGIN, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// //////////////END settings 3//////////////

		// settings 4
		// load data

		options4 = getResources().getStringArray(R.array.dw_week_number);

		numberOfWeek = (TextView) content
				.findViewById(R.id.spinner4);

					
		// The week count is stored one-based but the options array is zero-based, so the pending
		// key holds the count minus one. With nothing stored, the default 1 gives index 0. A
		// stored count of 3 becomes pending 2 and shows options4[2]; saveState adds the 1 back.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_WEEK_COUNT, Pref.getInt( Pref.SaveParameters.PREF_WEEK_COUNT, 1)-1);
		numberOfWeek.setText(options4[ Pref.getInt( Pref.SaveParameters.PREF_WEEK_COUNT, 1)-1]);
		numberOfWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				_dropdown.setSingleChoiceItems(options4, indexOfStringArray(options4, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								numberOfWeek.setText(options4[item]);
								// item is the zero-based row, matching the shifted form kept in
								// PREF_LAST_WEEK_COUNT.
								Pref.putInt( Pref.SaveParameters.PREF_LAST_WEEK_COUNT, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// //////////////END settings 4//////////////

		// settings 6
		// load data

		options6 = getResources().getStringArray(R.array.by_monthly_pay);

		bigWeek = (TextView) content
				.findViewById(R.id.spinner6);
		
		// Seeds the pending value of the by_monthly_pay field from its committed key, default
		// index 0.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_BIGWEEK, Pref.getInt( Pref.SaveParameters.PREF_BIGWEEK, 0));
		bigWeek.setText(options6[ Pref.getInt( Pref.SaveParameters.PREF_BIGWEEK, 0)]);
		
		bigWeek.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				_dropdown.setSingleChoiceItems(options6, indexOfStringArray(options6, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								bigWeek.setText(options6[item]);
								Pref.putInt( Pref.SaveParameters.PREF_LAST_BIGWEEK, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// //////////////END settings 6//////////////

		// settings 7
		// load data

		options7 = getResources().getStringArray(R.array.currency);

		sp_currency = (TextView) content
				.findViewById(R.id.spinner7);
		
		
		// Seeds the pending currency index from the committed one. The currency code string itself
		// is written only in saveState.
		Pref.putInt( Pref.SaveParameters.PREF_LAST_CURENT_CURRENCY, Pref.getInt( Pref.SaveParameters.PREF_CURENT_CURRENCY, 0));
		
		
		sp_currency.setText(options7[ Pref.getInt( Pref.SaveParameters.PREF_CURENT_CURRENCY, 0)]);
		
		
		sp_currency.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder _dropdown = new AlertDialog.Builder(getActivity()); // диалог

				_dropdown.setSingleChoiceItems(options7, indexOfStringArray(options7, ((TextView) v).getText().toString().trim()),
						new DialogInterface.OnClickListener() { // обрабатывает
																// выбор
																// пользователя
																// на диалоге
							public void onClick(DialogInterface dialog,
									int item) {

								// установить значение выбранное полю
								// редактирования
								sp_currency.setText(options7[item]);
								Pref.putInt( Pref.SaveParameters.PREF_LAST_CURENT_CURRENCY, item);
								_dropdown.setCancelable(false);
								dialog.dismiss();
							}
						});
				_dropdown.create().show(); // открыть окно диалога для выбора
			}
		});

		// The info icon opens the Info activity. It does not touch any preference.
		this.info = (ImageView) content
				.findViewById(R.id.info);

		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Info.class));

			}
		});

		// //////////////END settings 7//////////////
		setupAdView();
		return content;
	}
	
	/**
	 * Depends on content being set, so it must only be called after the layout is inflated in
	 * onCreateView.
	 */
	private void setupAdView() {
	    adView = (AdView) content.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    adView.loadAd(adRequest);
	}
	 @Override
	    public void onDestroy() {
	        // Destroy the AdView.
	        if (adView != null) {
	            adView.destroy();
	        }

	        super.onDestroy();
	    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the TextViews and option arrays are already set. It
		// redisplays the committed values, not the pending ones.
		restoreState();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Commits pending choices before the framework saves the instance state.
		saveState();
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDetach() {
		// Detaching also commits, so leaving the screen applies whatever was picked in the
		// dialogs.
		saveState();
		super.onDetach();
	}

	// Methods
	private void saveState() {
		// The defaults differ between committed and pending keys (6 versus 0 for days per week).
		// onCreateView has already written every pending key, so the comparison normally sees
		// stored values. The week count is shifted down by one before comparing, to match the
		// pending form.
		if(Pref.getInt( Pref.SaveParameters.PREF_DAY_PER_WEEK, 6)!=Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_PER_WEEK, 0)||
				Pref.getInt( Pref.SaveParameters.PREF_DAY_NAMES_TYPE, 0)!=Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_NAMES_TYPE, 0)||
				Pref.getInt( Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, 0)!=Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_WEEK_BEGIN, 0)||
				Pref.getInt( Pref.SaveParameters.PREF_WEEK_COUNT, 1)-1!=Pref.getInt( Pref.SaveParameters.PREF_LAST_WEEK_COUNT, 0)||
				Pref.getInt( Pref.SaveParameters.PREF_CURENT_CURRENCY, 0)!=Pref.getInt( Pref.SaveParameters.PREF_LAST_CURENT_CURRENCY, 0)||
				Pref.getInt( Pref.SaveParameters.PREF_BIGWEEK, 0)!=Pref.getInt( Pref.SaveParameters.PREF_LAST_BIGWEEK, 0)){
			// The flag is only ever set to true in this class. Clearing it is left to whoever
			// reads it.
			Pref.Changes=true;
		}
		
		Pref.putInt( Pref.SaveParameters.PREF_DAY_PER_WEEK, Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_PER_WEEK, 0));
		Pref.putInt( Pref.SaveParameters.PREF_DAY_NAMES_TYPE, Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_NAMES_TYPE, 0));
		Pref.putInt( Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, Pref.getInt( Pref.SaveParameters.PREF_LAST_DAY_WEEK_BEGIN, 0));
		// Converts the zero-based pending index back to the one-based count. For example, pending
		// 0 is stored as 1.
		Pref.putInt( Pref.SaveParameters.PREF_WEEK_COUNT, Pref.getInt( Pref.SaveParameters.PREF_LAST_WEEK_COUNT, 0)+1);
		Pref.putInt( Pref.SaveParameters.PREF_CURENT_CURRENCY, Pref.getInt( Pref.SaveParameters.PREF_LAST_CURENT_CURRENCY, 0));
		Pref.putInt( Pref.SaveParameters.PREF_BIGWEEK, Pref.getInt( Pref.SaveParameters.PREF_LAST_BIGWEEK, 0));
		
		// Saves the displayed currency label up to its first space rather than the index. A label
		// such as "EUR Euro" is stored as "EUR", and a label with no space is stored whole.
		Pref.putString(Pref.SaveParameters.PREF_SELECTED_CURRENCY.toString(), sp_currency.getText().toString().split(" ")[0]);
	}

	private void restoreState() {
		
		// Each index read here must be within its array, as in onCreateView. The week count again
		// has 1 subtracted before indexing.
		daysPerWorkWeek
		.setText(options1[Pref.getInt( Pref.SaveParameters.PREF_DAY_PER_WEEK, 6)]);
		names
		.setText(options2[Pref.getInt( Pref.SaveParameters.PREF_DAY_NAMES_TYPE, 0)]);
		weekBeginsOn
		.setText(options3[Pref.getInt( Pref.SaveParameters.PREF_DAY_WEEK_BEGIN, 0)]);
		numberOfWeek
		.setText(options4[Pref.getInt( Pref.SaveParameters.PREF_WEEK_COUNT, 1)-1]);
		bigWeek
		.setText(options6[Pref.getInt( Pref.SaveParameters.PREF_BIGWEEK, 0)]);
		sp_currency
		.setText(options7[Pref.getInt( Pref.SaveParameters.PREF_CURENT_CURRENCY, 0)]);

	}

	/**
	 * Tab changes need no handling on this screen, so the listener callback is empty.
	 */
	@Override
	public void onTabChange(int newTab) {
	}

	@Override
public void onStart() {
super.onStart();

// Starts the analytics session for the activity. It is paired with activityStop in onStop.
EasyTracker.getInstance(getActivity()).activityStart(getActivity()); 



// Sets the screen-name parameter and sends an app-view hit. mGaTracker1 is assigned in
// onCreateView, so this relies on the view having been created before onStart.
mGaTracker1.set("&cd", "DaysWeeks  Screen");
mGaTracker1.send(MapBuilder.createAppView()
          .build());
}

@Override
public void onStop() {
super.onStop();
EasyTracker.getInstance(getActivity()).activityStop(getActivity()); 
}
	//ищет индекс строки в массиве	
	public int indexOfStringArray(String[] strArray,String strFind){
		int i;
		for(i = 0; i<strArray.length;i++){
			if(strArray[i].equals(strFind))break;
		}
		return i==strArray.length ? 0 : i;
	}
}
