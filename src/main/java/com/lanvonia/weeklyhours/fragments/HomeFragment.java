/*
 * Drives the main timesheet screen: it inflates the layout, builds one or two collapsible week
 * blocks whose days hold time lines, restores each line from Pref and writes it back, and turns
 * the entered times and hourly rate into a grand total and a total pay. setPrefState copies the
 * layout settings (week count, first day, day count, lines per day) from Pref into shared fields,
 * and loadStateAsync, saveStatesAsync, cleanAllAsync, setLine, saveLine and cleanLine all rely on
 * those fields. The three AsyncTask subclasses do their real work in a Runnable posted to the UI
 * thread, since every step touches views. While values are being filled in, the isEdit flag keeps
 * the text, focus and spinner callbacks from reformatting, clearing or recalculating. Calculation
 * feeds the live weeks and the parsed rate to Calculator.calc, and email and pdfFormate read the
 * shown values back into HTML tables for sharing and export.
 */
package com.lanvonia.weeklyhours.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvonia.weeklyhours.MainActivity;
import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.storage.Calculator;
import com.lanvonia.weeklyhours.storage.DayModel;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.storage.Pref.SaveParameters;
import com.lanvonia.weeklyhours.ui.Day;
import com.lanvonia.weeklyhours.ui.ExpandableWeek;
import com.lanvonia.weeklyhours.ui.Info;
import com.lanvonia.weeklyhours.ui.TimeLine;
import com.lanvonia.weeklyhours.ui.TimeLine.onItemSelectedListener;
import com.lanvonia.weeklyhours.utils.Config;
import com.lanvonia.weeklyhours.utils.CustTextWatcher.onFocusChangeListener;
import com.lanvonia.weeklyhours.utils.ExpandAnimation;
import com.lanvonia.weeklyhours.utils.Util;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import ru.garrevio.tabs.OnTabChangeListener;

/**
 * Main screen fragment.
 * Builds week blocks (ExpandableWeek) made of days (Day) and time lines (TimeLine),
 * restores and saves their values through Pref and shows the calculated totals.
 */
@SuppressLint({"RtlHardcoded", "DefaultLocale"})
@SuppressWarnings("deprecation")
public class HomeFragment extends Fragment implements OnClickListener, OnTabChangeListener, OnFocusChangeListener, onFocusChangeListener, onItemSelectedListener {

    // Tracking Ga1
    private Tracker mGaTracker1;

    // Title of a single week block
    private String title = "HOURS WORKED - WEEK ONE";

    // Titles for each week in week block
    private String[] titles = {"HOURS WORKED - WEEK ONE", "HOURS WORKED - WEEK TWO"};

    // instance of all weeks in week block
    private ArrayList<ExpandableWeek> weeks;

    // Main layout on home screen
    private LinearLayout ll;

    // Main layout inflater from main activity to create our views
    private LayoutInflater inflater;

    // Onscreen keyboard manager
    private InputMethodManager objInputMethodManager = null;

    // Icons for buttons
    private ImageView info, clearAll, download, email;

    // Icons
    private ImageView hourlyRate, totalPay, grandtotal;

    // calculate button
    private ImageView calculate;

    // rate edit text box field
    private EditText rateText;

    // total pay Text view
    private TextView totalPayResult;

    //grandTotal Text view
    private TextView grandTotalResult;

    // layout of HomeView
    private View content;

    // Text view footer
    private TextView footer, disclaimer;

    // Text box of Global comments
    private EditText globalComments;

    // weekCount - number of week blocks on screen
    // titleStyle - style of day titles
    // firstNum - the first day number of a week
    // dayCount - number of days, rowCount - time lines per day
    private int weekCount, firstNum, dayCount, break1, break2, rowCount, timeNumber, titleStyle;

    // preferences hadler to manipulate with SharedPreference
    private Pref pref;

    // Progress dialog
    private RelativeLayout progrssDailog;

    // Currency of the device's default locale, or the US dollar when the locale has none. Its
    // symbol is one of the characters that formateText, clearDataEdit and Calculation strip before
    // a value is parsed or rebuilt with the selected symbol.
    Currency currency;

    // Descriptor of the tap sound asset. It is reopened on every calculate tap and closed once the
    // player has been prepared from it, so it only holds a live descriptor inside that handler.
    private AssetFileDescriptor afd;

    // Banner found in the inflated layout by setupAdView. onDestroy releases it and checks for
    // null first, because the view may never have been created.
    private AdView adView;

    // Position in ll of the week block last recorded as open, or -1 before week zero has been
    // auto-expanded. createExpandView sets it to 0, and onClick uses and updates it to collapse
    // the other block when two weeks are shown.
    private int lastIndex = -1;

    // The uncaught exception handler that was set before onCreateView replaced it.
    private static final Thread.UncaughtExceptionHandler platformHandler = Thread.getDefaultUncaughtExceptionHandler();

    // Looks the banner up inside content, so it can only run after the layout has been inflated.
    // The request is built with the builder's defaults and nothing added.
    private void setupAdView() {
        adView = (AdView) content.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    // The banner is destroyed before the fragment's own teardown so it stops loading while the
    // fragment still exists.
    @Override
    public void onDestroy() {
        if (this.adView != null)this.adView.destroy();
        super.onDestroy();
    }

    // Builds the screen every time the view is created. It records the inflater and the activity,
    // resolves the currency, inflates the layout, wires the widgets and listeners, and finally
    // starts loadStateAsync(true) to rebuild the weeks and restore every stored line. The order
    // matters: content must exist before any findViewById, and the listeners must exist before the
    // load fills the fields.
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {

        // detach previously created content from its old parent
        if (content != null && content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeAllViews();
        }
        // Held true until loadStateAsync finishes. As a result, the setText calls below reach
        // rateTextValue once it is attached, but they pass through without being reformatted or
        // recalculated.
        isEdit = true;
        inflater = mInflater;

        // Config.context is a static value that other classes read. It is set again to the current
        // activity on every view creation.
        Config.context = this.getActivity();


        // This is the currency of the default locale; its symbol is stripped from typed and
        // formatted amounts. Currency.getInstance throws IllegalArgumentException when the
        // locale has no country or not a supported one; the dollar, the default symbol, is used then.
        try {
            currency = Currency.getInstance(Locale.getDefault());
        } catch (IllegalArgumentException e) {
            currency = Currency.getInstance(Locale.US);
        }
        pref = new Pref(getActivity());

        // The tracker is kept so that onStart can set the screen name and send a screen view.
        mGaTracker1 = EasyTracker.getInstance(getActivity());


        // The view is inflated with attachToRoot false, because the framework adds the returned
        // view to container itself.
        content = inflater.inflate(R.layout.fragment_home, container, false);

        // This replaces the handler for every thread in the process, and again each time the view
        // is created. An uncaught exception is logged and then handed on to the platform's handler,
        // which ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.v("MyApplication", "onUncaughtException triggered. Error:");
                e.printStackTrace();
                // platformHandler is static final, so it was read once when the class was loaded,
                // before any of these replacements. Each new handler therefore forwards to that
                // first handler rather than to a handler installed by an earlier onCreateView, and
                // no chain builds up across view recreations.
                platformHandler.uncaughtException(t, e);
            }
        });

        // Kept for hiding the soft keyboard from the click handlers set up in setOnClickListeners.
        objInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        // initializing ArrayList
        weeks = new ArrayList<ExpandableWeek>();

        // The header image in the shared layout is hidden on this screen.
        ImageView image = (ImageView) content.findViewById(R.id.headerImage);
        image.setVisibility(View.GONE);

        // main layout
        ll = (LinearLayout) content.findViewById(R.id.weeks);

        // declimer
        disclaimer = (TextView) content.findViewById(R.id.disclaimer);

        // initializing other elements
        grandtotal = (ImageView) content.findViewById(R.id.grandTotal);
        grandTotalResult = (TextView) content.findViewById(R.id.grandTotalResult);
        hourlyRate = (ImageView) content.findViewById(R.id.hourlyRate);
        rateText = (EditText) content.findViewById(R.id.hourlyRateEdit);
        totalPay = (ImageView) content.findViewById(R.id.totalPay);
        totalPayResult = (TextView) content.findViewById(R.id.totalPayResult);
        calculate = (ImageView) content.findViewById(R.id.calculate);
        footer = (TextView) content.findViewById(R.id.home_footer);
        globalComments = (EditText) content.findViewById(R.id.globalComments);

        info = (ImageView) content.findViewById(R.id.info);
        clearAll = (ImageView) content.findViewById(R.id.clearAll);
        download = (ImageView) content.findViewById(R.id.download);
        email = (ImageView) content.findViewById(R.id.email);
        progrssDailog = (RelativeLayout) content.findViewById(R.id.progrssDailog);
        // calculate layout of main elements on screen size
        calculate.setLayoutParams(calcLayoutWH(calculate, 3.5));
        // Each of these widths becomes a fixed share of the screen width; with a 1080 px wide
        // screen, 1080 / 3.5 = 308.57, and the cast in calcLayoutWH gives 308 px.
        grandtotal.setLayoutParams(calcLayoutWH(grandtotal, 3.5));
        grandTotalResult.setLayoutParams(calcLayoutWH(grandTotalResult, 3.5));
        hourlyRate.setLayoutParams(calcLayoutWH(hourlyRate, 3.5));
        rateText.setLayoutParams(calcLayoutWH(rateText, 3.5));
        totalPay.setLayoutParams(calcLayoutWH(totalPay, 3.5));
        totalPayResult.setLayoutParams(calcLayoutWH(totalPayResult, 3.5));

        // Must follow the inflation above, because the banner is looked up from content.
        setupAdView();
        // Attached before the initial setText calls. Because isEdit is still true, that text is
        // taken as it is rather than being passed through formateText and Calculation.
        rateText.addTextChangedListener(rateTextValue);

        // Shows the last saved total pay. When nothing is saved, it shows the selected currency
        // symbol, which defaults to the dollar resource, followed by 0.00.
        totalPayResult.setText(Pref.getString(SaveParameters.PREF_TOTAL_PAY.toString(),  Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(),getResources().getString(R.string.dollar)) + "0.00"));

        // Uses the same fallback for the hourly rate, but ending in a single 0. loadStateAsync
        // sets this field again once the weeks are built.
        rateText.setText(Pref.getString(SaveParameters.PREF_HOURLY_RATE.toString(),  Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(),getResources().getString(R.string.dollar)) + "0"));

        // set footer value
        footer.setText(Html.fromHtml(getString(R.string.supported_by)));

        // defines all listeners for all views
        setOnClickListeners();

        // reset pending changes flag
        Pref.Changes = false;

        // Every created view loads the stored weeks, a fragment recreated from a saved state too.
        new loadStateAsync(true).execute();

        return content;
    }

    // Reformats the rate as the user types and recalculates the pay on each change. formateText
    // detaches this watcher around its own setText, so the rewritten text does not enter here
    // again. Changes made while isEdit is true, meaning during loading, are left untouched.
    TextWatcher rateTextValue = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

            if (isEdit == false) {
                formateText(s);
                Calculation();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * set OnClickListener and onFocusChange for all things
     */
    @SuppressWarnings("deprecation")
    private void setOnClickListeners() {

        // add on title listener
        info = (ImageView) content.findViewById(R.id.info);
        // Opens the Info screen as a separate activity.
        info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeFragment.this.getActivity(), Info.class));
            }
        });

        // Resets the layout settings in Pref to one week starting at day 0, with 6 stored for days
        // per week (setPrefState adds one, giving seven days). It also turns bi-monthly mode off
        // and sets the dollar symbol, then wipes the stored lines and reloads the screen. The
        // overlay shown here is hidden by loadStateAsync's onPostExecute, because cleanAllAsync is
        // created with isProgress false and leaves it alone.
        clearAll.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A rate that is only the currency symbol is one character long. It is emptied so
                // that a bare symbol is not shown or carried into what follows.
                if (rateText.getText().toString().trim().length() == 1) {
                    rateText.setText("");
                }

                // Hides the keyboard that may still be open for a time or rate field before the
                // reset starts.
                objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                Pref.putInt(SaveParameters.PREF_DAY_WEEK_BEGIN, 0);
                Pref.putInt(SaveParameters.PREF_DAY_PER_WEEK, 6);
                Pref.putInt(SaveParameters.PREF_DAY_NAMES_TYPE, 0);
                Pref.putInt(SaveParameters.PREF_DAY_WEEK_BEGIN, 0);
                Pref.putInt(SaveParameters.PREF_WEEK_COUNT, 1);
                Pref.putInt(SaveParameters.PREF_CURENT_CURRENCY, 0);
                Pref.putInt(SaveParameters.PREF_BIGWEEK, 0);
                Pref.putString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar));

                progrssDailog.setVisibility(View.VISIBLE);
                // cleanAllAsync blanks the stored lines and the bottom totals using weekCount,
                // firstNum and dayCount as they stand when its Runnable runs.
                new cleanAllAsync(false).execute();
                // This constructor removes every week view from ll at once, on this thread, before
                // either task runs. Passing false rebuilds the weeks from the reset settings
                // without restoring stored lines.
                new loadStateAsync(false).execute();
            }
        });

        // Shows the cursor when the comment field gains focus. The caret moves to the end of the
        // comment on every focus change, whether gained or lost.
        globalComments.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    globalComments.setCursorVisible(true);
                globalComments.setSelection(globalComments.getText().toString().length());
            }
        });


        // Asks for a file name in the shared popup layout and writes the PDF through createPDF. An
        // empty or blank name keeps the dialog open and shows a toast.
        download.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (rateText.getText().toString().trim().length() == 1) {
                    rateText.setText("");
                }
                objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Any failure while building or showing the dialog is printed, and the tap is
                // otherwise ignored.
                try {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dailog_popup);
                    dialog.setCancelable(true);
                    dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView title = (TextView) dialog.findViewById(R.id.txt_title);
                    title.setText(" Enter File Name ");

                    // The name field is created in code and added to the popup's edt_dialog
                    // container. It is a single line with a Done action, so the keyboard shows
                    // Done instead of a new line.
                    final EditText txt_FileName = new EditText(getActivity());
                    txt_FileName.setSingleLine(true);
                    txt_FileName.setEllipsize(TruncateAt.END);
                    txt_FileName.setInputType(InputType.TYPE_CLASS_TEXT);
                    txt_FileName.setImeOptions(EditorInfo.IME_ACTION_DONE);
                    LayoutParams _textBox_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    txt_FileName.setLayoutParams(_textBox_params);

                    LinearLayout ll_TxtBox = (LinearLayout) dialog.findViewById(R.id.edt_dialog);
                    ll_TxtBox.addView(txt_FileName);

                    Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    btn_Cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            dialog.dismiss();

                        }
                    });

                    Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);
                    btn_Ok.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            if (txt_FileName.getText().toString().trim() != null && !txt_FileName.getText().toString().trim().equalsIgnoreCase("")) {
                                // The trimmed name is used as typed; createPDF adds .pdf and
                                // places the file under Config.APP_HOME.
                                createPDF(txt_FileName.getText().toString().trim());
                                dialog.dismiss();
                            } else {
                                Toast.makeText(HomeFragment.this.getActivity(), "Please enter file name.", Toast.LENGTH_LONG).show();

                            }

                        }
                    });

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Opens a chooser for apps that handle mailto: with no recipient filled in. The body is
        // the HTML table from email(), turned into styled text by Html.fromHtml.
        email.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (rateText.getText().toString().trim().length() == 1) {
                    rateText.setText("");
                }

                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "The Subject");
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("" + email()));
                startActivity(Intent.createChooser(emailIntent, "Email:"));
                objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });

        // add on compute button listener
        calculate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tap sound plays only in normal ringer mode. Silent and vibrate modes skip
                // straight to the calculation.
                AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

                switch (am.getRingerMode()) {
                    case AudioManager.RINGER_MODE_SILENT:
                        break;
                    case AudioManager.RINGER_MODE_NORMAL:
                        try {
                            // The asset is opened on every tap. The player gets the descriptor
                            // together with its start offset and length, because openFd returns a
                            // section of the packaged file rather than a file of its own.
                            afd = getActivity().getAssets().openFd("tink.wav");
                            MediaPlayer player = new MediaPlayer();
                            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                            player.prepare();
                            player.start();
                            // Each tap creates its own MediaPlayer, and this listener releases it
                            // when playback ends. Taps in quick succession therefore each play
                            // their own sound.
                            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            afd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        break;
                }

                objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Calculation runs at once here, because runOnUiThread executes its Runnable
                // directly when it is already called on the UI thread.
                Calculation();
            }
        });

        // clear the rate field when only the currency sign is left
        rateText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {

                    if (((EditText) v).getText().toString().trim().length() == 1) {
                        ((EditText) v).setText("");
                    }

                }
            }
        });

        // Shows the disclaimer text in the same popup layout as the file-name prompt. The OK
        // button is hidden and Cancel is relabeled Close, so the text box holds read-only text
        // instead of an input.
        disclaimer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    final Dialog dialog = new Dialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dailog_popup);
                    dialog.setCancelable(true);
                    dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView title = (TextView) dialog.findViewById(R.id.txt_title);
                    title.setText(" Disclaimer ");

                    TextView txt_FileName = new TextView(getActivity());
                    txt_FileName.setText(getResources().getString(R.string.declimerText));
                    LayoutParams _textBox_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    txt_FileName.setTextSize(15);
                    txt_FileName.setLayoutParams(_textBox_params);

                    LinearLayout ll_TxtBox = (LinearLayout) dialog.findViewById(R.id.edt_dialog);
                    ll_TxtBox.addView(txt_FileName);

                    Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    btn_Cancel.setText("Close");
                    btn_Cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            dialog.dismiss();

                        }
                    });

                    Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);
                    btn_Ok.setVisibility(View.GONE);

                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Trigged when activity ready
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The host must be MainActivity. The cast on the next line registers this fragment for tab
        // changes, and those changes drive the reloads in onTabChange.
        super.onActivityCreated(savedInstanceState);
        ((MainActivity) getActivity()).setOnTabChangeListener(this);
    }

    /**
     * put all prefs values from Pref to corresponding values or to pre-defined ones
     */
    private void setPrefState() {

        // set default values if there no values in pref
        weekCount = Pref.getInt(SaveParameters.PREF_WEEK_COUNT, 1);
        // titleStyle is the day-name style that is passed on to each ExpandableWeek. The
        // bi-monthly branches below overwrite it with 3 or 4.
        titleStyle = Pref.getInt(SaveParameters.PREF_DAY_NAMES_TYPE, 0);
        firstNum = Pref.getInt(SaveParameters.PREF_DAY_WEEK_BEGIN, 0);
        // Days per week is stored as one less than the count. The default of 6 gives a dayCount of
        // 7, so the days run from 0 to 6, and dayCount serves as the exclusive end in every loop.
        dayCount = Pref.getInt(SaveParameters.PREF_DAY_PER_WEEK, 6) + 1;

        // A nonzero break value lowers rowCount in the switch below. email and pdfFormate read the
        // same values again to pick a row template.
        break1 = Pref.getInt(SaveParameters.PREF_BREAK1, 0);
        break2 = Pref.getInt(SaveParameters.PREF_BREAK2, 0);

		/*
		 * if BI-MONTHLY (1 to 15) selected, then override these settings with
		 * nearly fixed from 1 to 15
		 */
        if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 1) {
            // First bi-monthly half: one block covering days 1 to 15, where dayCount 16 is the
            // exclusive end. titleStyle becomes 1 + 2 = 3, which loadStateAsync maps to the 1 TO
            // 15 title.
            weekCount = 1;
            firstNum = 1;
            dayCount = 16;
            titleStyle = (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) + 2);

			/*
			 * if BI-MONTHLY (16 to 31) selected, then override these settings
			 * with nearly fixed from 16 to 31
			 */
        } else if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 2) {
            // Second half: days 16 to 31, with dayCount 32 as the exclusive end. titleStyle
            // becomes 2 + 2 = 4, which maps to the 16 TO 31 title.
            weekCount = 1;
            firstNum = 16;
            dayCount = 32;
            titleStyle = (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) + 2);

        }

        // PREF_MODE decides how many time lines each day shows. Any value other than 0, 1 or 2
        // leaves rowCount at its previous value, which is 0 before the first call.
        int breakCount = Pref.getInt(SaveParameters.PREF_MODE, 0);

		/* unlock break lines regarding breaks count and values */
        switch (breakCount) {
            case 0:
                rowCount = 1;
                break;
            case 1:
                // multiple with first break
                if (break1 == 0) {
                    // Mode 1 gives two lines, or one line when break1 is nonzero.
                    rowCount = 2;
                } else {
                    rowCount = 1;
                }

                break;
            case 2:
                // multiple with two breaks
                // if one of them has a value remove a line from rowCount
                if (break1 == 0 && break2 == 0) {
                    // Mode 2 gives three lines, or two when either break is set. For example,
                    // break1 = 0 and break2 = 15 gives 2 lines.
                    rowCount = 3;
                } else {
                    rowCount = 2;
                }

                break;
        }
    }

    // Appends one week block to ll and then relinks focus across every block added so far.
    // setFoucus walks the whole of ll, so calling it after each week keeps the links of earlier
    // weeks in place.
    private void addWeek(LinearLayout ll, String title, int weekNumber) {

        View expand_view = createExpandView(title, weekNumber);
        // added to main layout
        ll.addView(expand_view);

        setFoucus();

    }

    /**
     * create week block view
     *
     * @param title      - name of week block (Week One, Week Two... etc)
     * @param weekNumber - used to assign tag to view
     * @return the week block view
     */
    private View createExpandView(String title, int weekNumber) {

        // week block template
        View convertView = inflater.inflate(R.layout.expand_item, null);

        // fetch title view
        TextView tv = (TextView) convertView.findViewById(R.id.title);

        // assign tag to title view for later to get it on click action
        tv.setTag(weekNumber);
        tv.setText(title);
        // The title view is stored as the block's tag. Through it, onClick reaches both the arrow
        // drawables and the week number kept in the title's own tag.
        convertView.setTag(tv);

        // toolbar holds the week's day views. Its visibility is what expands or collapses the
        // block.
        final LinearLayout toolbar = (LinearLayout) convertView.findViewById(R.id.toolbar);

        // include week to weeks block Array
        ExpandableWeek week = new ExpandableWeek(this.getActivity().getLayoutInflater(), toolbar, weekNumber, this, this);

        // uses preferences values to init a building process of week's block state
        week.setState(titleStyle, firstNum, dayCount, timeNumber, weekNumber, rowCount);

        //initialize this week state
        week.init();

        // weeks is indexed by week number, because blocks are created in the order 0, 1.
        // saveStatesAsync, cleanAllAsync and loadStateAsync all rely on that order.
        weeks.add(week);

        // Only week zero is opened when it is created, and only when its toolbar is not already
        // visible.
        if (weekNumber == 0) {

            if (toolbar.getVisibility() != View.VISIBLE) {
                // Records week zero as the open block, which turns on onClick's two-week handling.
                lastIndex = 0;
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indicator, 0, R.drawable.arrow_down, 0);

                // The expansion lasts 500 ms. While it runs, the toolbar's tag holds the
                // animation; the tag is cleared when it ends, so a non-null tag marks an expansion
                // still in progress.
                final ExpandAnimation expandAni = new ExpandAnimation(toolbar, 500);
                expandAni.setAnimationListener(new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                        toolbar.setTag(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        toolbar.setTag(null);

                    }
                });
                // The margin change that follows casts the toolbar's layout params to
                // FrameLayout's, so the toolbar must sit in a FrameLayout in expand_item. The
                // negative bottom margin of 50 px pulls what follows up by that amount.
                toolbar.startAnimation(expandAni);
                ((android.widget.FrameLayout.LayoutParams) toolbar.getLayoutParams()).bottomMargin = -50;
            }
        }
        // assign on click event
        convertView.setOnClickListener(this);
        return convertView;
    }

    /**
     * Performs on click action here
     * Used for title in week block
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View view) {

        // get tag
        // to define which block was clicked and which will be hidden if two or more are open in the same time
        TextView tv = (TextView) view.getTag();

        // With two weeks shown, tapping a block other than the recorded one first hides the
        // recorded block. For example, with week 0 open, tapping week 1 hides week 0 and moves
        // lastIndex to 1. Until week zero has been auto-expanded, lastIndex is -1 and both blocks
        // toggle freely.
        if (weekCount == 2 && lastIndex != -1) {
            // The week number was stored as the title view's tag in createExpandView.
            int newIndex = Integer.parseInt(tv.getTag().toString());
            if (lastIndex != newIndex) {
                // lastIndex also serves as a child position in ll. That holds because the week
                // blocks are added to ll in week order.
                View toolbar = ((LinearLayout) ll.getChildAt(lastIndex)).findViewById(R.id.toolbar);
                toolbar.setVisibility(View.GONE);
                lastIndex = newIndex;
            }
        }

        if (rateText.getText().toString().trim().length() == 1) {
            rateText.setText("");
        }

        // fetch week's block in which was clicked
        View toolbar = view.findViewById(R.id.toolbar);

		/*
		 * Preform same action with simple hiding/showing method
		 */
        if (toolbar.getVisibility() == View.VISIBLE) {

            // A collapsed block shows a right arrow and an expanded one a down arrow, both on the
            // right of the indicator drawable.
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indicator, 0, R.drawable.right_arrow, 0);
            toolbar.setVisibility(View.GONE);

        } else {
            tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.indicator, 0, R.drawable.arrow_down, 0);
            toolbar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Define width of an element regarding the current display size, to fit on any display
     *
     * @param view
     * @param number
     * @return
     */
    private LayoutParams calcLayoutWH(View view, double number) {
        // Only the width is set. The view's own params object is changed in place and returned, so
        // the height and margins from the layout stay. The view must already have layout params,
        // which inflated views do.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        LayoutParams rlp = view.getLayoutParams();
        // The cast truncates: 720 px / 3.5 = 205.7 gives 205 px.
        rlp.width = (int) (dm.widthPixels / number);
        return rlp;
    }


    /**
     * set values to timelines from preferences
     *
     * @param day  set time lines to corresponsding day
     * @param wInd week position of a day
     * @param dInd position form start of week
     */
    private void setLine(Day day, int wInd, int dInd) {
        // Restores up to rowCount lines of one day from Pref. wInd, dInd and lInd are the keys
        // under which saveLine stored them.
        int lInd = 0;
        TimeLine line = null;
        // When lInd is past the day's rows, line keeps the row from the previous pass, and the
        // size check below then skips it.
        for (lInd = 0; lInd < rowCount; lInd++) {
            if (lInd < day.getRows().size()) line = day.getRows().get(lInd);

            // if day or row is bigger than calculation holders
            // just clear row and cont
            if (wInd >= Calculator.PAST_WEEK_COUNT || dInd >= Calculator.PAST_DAY_COUNT || lInd >= Calculator.PAST_LINE_COUNT) {
                line.clearRow();
                continue;
            }

            // if when day or row values bigger than list size
            if (lInd >= day.getRows().size() || lInd >= Calculator.PAST_LINE_COUNT)
                continue;

            // A null DayModel leaves the line exactly as it was built.
            DayModel dayModeltemp = Pref.loadDay(wInd, dInd, lInd);
            if (dayModeltemp != null) {
                // Hours and minutes for both ends, the result text and both AM/PM positions are
                // restored together from one stored record.
                line.setNumberFromHour(dayModeltemp.getTimeHoursFrom());
                line.setNumberFromMin(dayModeltemp.getTimeMinutesFrom());

                line.setNumberToHour(dayModeltemp.getTimeHoursTo());
                line.setNumberToMin(dayModeltemp.getTimeMinutesTo());

                line.setNumberResult(dayModeltemp.getResult());

                line.setPostionAmPmFrom(dayModeltemp.getAmPmFrom());
                line.setPostionAmPmTo(dayModeltemp.getAmPmTo());
            }
        }
    }

    /**
     * save values from timeline to preferences
     *
     * @param day  required day to fetch timeline values
     * @param wInd week position of a day
     * @param dInd position form start of week
     */
    private void saveLine(Day day, int wInd, int dInd) {
        // Writes every one of the MAX_LINE_COUNT line slots for one day, not just the visible
        // ones. Slots outside the current layout are overwritten with a blank record.
        TimeLine temp = null;
        int fh, fm, th, tm, am_pm_f, am_pm_t;
        String res;
        for (int lInd = 0; lInd < Calculator.MAX_LINE_COUNT; lInd++) {

            // if value to store is out of current sizes then clean it
            if (wInd < weekCount && dInd < dayCount && lInd < rowCount) {

                if (lInd < rowCount) {
                    // Precondition: the day has at least rowCount rows, otherwise this get throws.
                    temp = day.getRows().get(lInd);

                    // Util.getInt turns the field text into a number. The AM/PM values are spinner
                    // positions, and the result is kept as text.
                    fh = Util.getInt(temp.getNumberFromHour());
                    fm = Util.getInt(temp.getNumberFromMin());

                    tm = Util.getInt(temp.getNumberToMin());
                    th = Util.getInt(temp.getNumberToHour());

                    am_pm_f = temp.getPostionAmPmFrom();
                    am_pm_t = temp.getPostionAmPmTo();

                    res = temp.getNumberResult();

                    DayModel dayModel = new DayModel(wInd, dInd, lInd, fh, fm, th, tm, res, am_pm_f, am_pm_t);
                    Pref.saveDay(dayModel);
                }
            } else {
                // A blank record has -1 for every time field, an empty result and AM/PM position
                // 0. For example, with weekCount 1, every line of week 1 gets this record.
                DayModel dayModel = new DayModel(wInd, dInd, lInd, -1, -1, -1, -1, "", 0, 0);
                Pref.saveDay(dayModel);
            }

            // The grand total, rate, pay and comment are written on every pass of the line loop,
            // so once per slot of every day. Each write stores the same values.
            Pref.putString(SaveParameters.PREF_GRAND_TOTAL.toString(), grandTotalResult.getText().toString().trim());

            Pref.putString(SaveParameters.PREF_HOURLY_RATE.toString(), rateText.getText().toString().trim());

            Pref.putString(SaveParameters.PREF_TOTAL_PAY.toString(), ((TextView) content.findViewById(R.id.totalPayResult)).getText().toString().trim());

            Pref.putString(SaveParameters.COMMENTS.toString(), globalComments.getText().toString());

        }
    }

    /**
     * on saving activity prepare an async task to save all setting to pref
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears the pending-change flag. The weeks are then saved only while the home tab, tab 0,
        // is current.
        Pref.Changes = false;
        if (currentTab == 0)
            new saveStatesAsync().execute();

        super.onSaveInstanceState(outState);
    }

    private boolean isLoadSync = false;
    // True while the screen is being filled from Pref. During that time the rate watcher, both
    // focus callbacks and onItemChange do nothing, so restored values do not trigger formatting,
    // clearing or recalculation. onCreateView and loadStateAsync's onPreExecute set it, and the
    // end of loadStateAsync's UI Runnable clears it.
    private boolean isEdit = false;

    // Index of the selected tab as reported through onTabChange; 0 is this screen.
    private int currentTab = 0;

    /**
     * action needs when new tab is selected
     *
     * @param newTab
     */
    @Override
    public void onTabChange(int newTab) {

        currentTab = newTab;

        try {
            // Reloads only when switching to tab 0 while this view is on screen and Pref.Changes
            // is set. The reload passes false, so stored lines are not restored into the rebuilt
            // weeks, and ClearBottomPart resets the bottom totals.
            if (currentTab == 0 && content != null && content.isShown() && Pref.Changes) {
                isLoadSync = true;
                new loadStateAsync(false).execute();
            }

        } catch (StackOverflowError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Blanks both the stored record and the row on screen for each of the day's rowCount lines.
    // The day must have at least rowCount rows.
    private void cleanLine(Day day, int wInd, int dInd) {
        for (int i = 0; i < rowCount; i++) {
            TimeLine line = day.getRows().get(i);
            DayModel dayModel = new DayModel(wInd, dInd, i, -1, -1, -1, -1, "", 0, 0);
            Pref.saveDay(dayModel);
            line.clearRow();
        }
    }

    // Rewrites the rate so that it reads as the selected currency symbol followed by the typed
    // digits.
    private void formateText(CharSequence s) {

        try {

            // Drops a leading zero after the symbol. Typing 5 after the default $0 gives $05,
            // whose first two characters equal $0, so the first 0 is removed and $5 remains. The
            // test can only match when the stored symbol is one character long.
            if (s.length() > 2 && s.subSequence(0, 2).toString().trim().equals(Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0")) {
                rateText.removeTextChangedListener(rateTextValue);
                s = s.toString().replaceFirst("0", "");
            }
            // The watcher is detached before setText so the rewrite does not call onTextChanged,
            // and this method, again. It is attached again at the end.
            rateText.removeTextChangedListener(rateTextValue);

            // Every listed currency sign and the space resource are removed through one regex
            // character class, then the selected symbol is put in front. A sign typed or left over
            // from another currency is thereby replaced by the selected one.
            rateText.setText(Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + s.toString().replaceAll("[" + currency.getSymbol() + getResources().getString(R.string.dollar) + getResources().getString(R.string.pound) + getResources().getString(R.string.euro) + getResources().getString(R.string.Yuan) + getResources().getString(R.string.norwegian_kroner) + getResources().getString(R.string.swiss_franc) + getResources().getString(R.string.south_korean_won) + getResources().getString(R.string.space) + "]", "").trim());

            // A one-character result is the bare symbol, so the field is emptied. Otherwise the
            // caret moves to the end so typing continues after the digits. Either way, the watcher
            // is reattached below.
            if (rateText.getText().toString().length() == 1)
                rateText.setText("");
            else
                rateText.setSelection(rateText.getText().length());
            rateText.addTextChangedListener(rateTextValue);

        } catch (ArrayIndexOutOfBoundsException ae) {
            ae.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When not loading, a text view that gains focus is emptied so a new value can be typed
        // in. A rate left as the bare symbol is cleared at the same time.
        if (isEdit == false) {
            if (hasFocus) {
                ((TextView) v).setText("");
            }
            if (rateText.getText().toString().trim().length() == 1) {
                rateText.setText("");
            }
        }
    }

    // Turns a money field into a number by removing currency signs, the coma resource and the
    // space resource, then parsing. Text that does not parse, including an empty result, gives 0.
    // For example, in a locale whose symbol is $, the text $12.5 becomes 12.5.
    private double clearDataEdit(EditText et_clear) {
        double parsed1 = 0;

        try {

            String per_tmp = et_clear.getText().toString().trim();

            String cleanString = per_tmp.toString().replaceAll("[" + currency.getSymbol() + getResources().getString(R.string.coma) + getResources().getString(R.string.dollar) + getResources().getString(R.string.pound) + getResources().getString(R.string.euro) + getResources().getString(R.string.Yuan) + getResources().getString(R.string.norwegian_kroner) + getResources().getString(R.string.swiss_franc) + getResources().getString(R.string.south_korean_won) + getResources().getString(R.string.space) + "]", "").trim();

            parsed1 = Double.parseDouble(cleanString.trim());

        } catch (NumberFormatException e) {
        }
        return parsed1;

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts an analytics session tied to the activity. A screen view named Base Screen is
        // sent on every start, and onStop ends the session.
        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
        mGaTracker1.set("&cd", "Base Screen");
        mGaTracker1.send(MapBuilder.createAppView().build());
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
    }

    /**
     * move focus to the next field once two characters are entered
     */
    @Override
    public void onFocusChange(final CharSequence s, final EditText txtView) {
        // Callback from the custom text watcher. When a field whose default tag is an EditText
        // holds two characters, focus moves to that EditText. isEdit is checked inside the
        // Runnable, at the moment it runs, so nothing moves while the screen is loading.
        try {
            if (txtView.getTag() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isEdit == false && s.length() == 2 && txtView.getTag() instanceof EditText) {
                            ((EditText) txtView.getTag()).requestFocus();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Blanks every stored line of the current weeks and resets the bottom totals. The work runs in
    // a Runnable posted to the UI thread, because it touches views.
    public class cleanAllAsync extends AsyncTask<Void, Void, Integer> {
        private int result = -1;
        private boolean isProgress = false;

        private cleanAllAsync(boolean _isProgress) {
            isProgress = _isProgress;
        }

        @Override
		/*
		 * onPreExecute method ,Initializing Things
		 */
        protected void onPreExecute() {
            super.onPreExecute();
            // The overlay is only handled here when the task was created with isProgress true.
            if (isProgress)
                progrssDailog.setVisibility(View.VISIBLE);
        }

        @Override
		/*
		 * doInBackground(Params... params) Called on the background thread
		 */
        protected Integer doInBackground(Void... params) {
            try {

                // doInBackground only posts the Runnable. Its try covers the posting alone; an
                // exception thrown inside run() happens later, on the UI thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        for (int i = 0; i < weekCount; i++) {

                            ExpandableWeek week = weeks.get(i);
                            // isBig is true when the first day lies past the day count, and the
                            // start is then 0.
                            boolean isBig = firstNum > dayCount;
                            int startI = isBig ? 0 : firstNum;

                            // Stored day j is paired with list position j - startI, and days
                            // before startI come afterwards with position j. For example, with
                            // firstNum 2 and dayCount 7, stored days 2 to 6 use positions 0 to 4,
                            // then stored days 0 and 1 use positions 0 and 1.
                            int j = startI;
                            for (; j < dayCount; j++) {
                                Day day = week.getDays().get(j - startI);
                                cleanLine(day, i, j);

                            }
                            for (j = 0; j < startI; j++) {
                                Day day = week.getDays().get(j);
                                cleanLine(day, i, j);
                            }

                        }

                        // Runs once every line is blank, so the saved rate, pay, grand total and
                        // comment are reset along with them.
                        ClearBottomPart();
                    }
                });


            } catch (Exception e) {
                result = -1;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        /*
         * onPostExecute(Result result) Runs sequentially on UI thread
         */
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
            try {
                if (isProgress)
                    progrssDailog.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    // Writes the default rate (symbol plus 0), total pay (symbol plus 0.00), grand total 00:00 and
    // an empty comment to Pref. It then shows them on screen by reading the same keys back.
    private void ClearBottomPart() {

        Pref.putString(SaveParameters.PREF_HOURLY_RATE.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0");
        Pref.putString(SaveParameters.PREF_TOTAL_PAY.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0.00");
        Pref.putString(SaveParameters.PREF_GRAND_TOTAL.toString(), "00:00");
        Pref.putString(SaveParameters.COMMENTS.toString(), "");

        rateText.setText(pref.getString(SaveParameters.PREF_HOURLY_RATE.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0"));
        ((TextView) content.findViewById(R.id.totalPayResult)).setText(pref.getString(SaveParameters.PREF_TOTAL_PAY.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0.00"));

        grandTotalResult.setText(pref.getString(SaveParameters.PREF_GRAND_TOTAL.toString(), "00:00"));

        globalComments.setText(Pref.getString(SaveParameters.COMMENTS.toString(), ""));

    }

    // Rebuilds the week blocks from the Pref settings. With isFirstTime true it also restores
    // every stored line; with false it resets the bottom totals instead.
    public class loadStateAsync extends AsyncTask<Void, Void, Integer> {

        private int result = 0;
        boolean isFirstTime = true;

        private loadStateAsync(boolean _isFirstTime) {
            try {

                this.isFirstTime = _isFirstTime;
                // Runs in the constructor, so ll is emptied on the caller's thread as soon as the
                // task object is made, before execute is called.
                ll.removeAllViews();

            } catch (StackOverflowError e) {

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
		/*
		 * onPreExecute method ,Initializing Things
		 */
        protected void onPreExecute() {
            super.onPreExecute();
            // Keeps the callbacks quiet until the Runnable below has finished filling the fields.
            isEdit = true;
        }

        @Override
		/*
		 * doInBackground(Params... params) Called on the background thread
		 */
        protected Integer doInBackground(Void... params) {
            try {

                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The settings are read first, because the counts they set drive addWeek,
                        // setLine and the later saves.
                        setPrefState();

                        // A fresh list, so that weeks matches the blocks being added to ll, index
                        // for index.
                        weeks = new ArrayList<ExpandableWeek>();

                        // titleStyle 3 and 4 come from setPrefState's bi-monthly branches. titles
                        // has two entries, so the multi-week branch expects weekCount to be 2.
                        if (weekCount == 1) {
                            if (titleStyle == 3 || titleStyle == 4) {
                                addWeek(ll, titleStyle == 3 ? "BI-MONTHLY - 1 TO 15" : "BI-MONTHLY - 16 TO 31", 0);
                            } else {
                                addWeek(ll, title, 0);
                            }
                        } else {
                            for (int i = 0; i < weekCount; i++) {
                                addWeek(ll, titles[i], i);
                            }
                        }

                        // The bottom fields are filled from Pref before the lines. Rate and pay
                        // fall back to the selected symbol followed by 0 and 0.00.
                        grandTotalResult.setText(Pref.getString(SaveParameters.PREF_GRAND_TOTAL.toString(), "00:00"));
                        rateText.setText(Pref.getString(SaveParameters.PREF_HOURLY_RATE.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0"));
                        ((TextView) content.findViewById(R.id.totalPayResult)).setText(Pref.getString(SaveParameters.PREF_TOTAL_PAY.toString(), Pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), getResources().getString(R.string.dollar)) + "0.00"));

                        globalComments.setText(Pref.getString(SaveParameters.COMMENTS.toString(), ""));

                        ExpandableWeek week = null;
                        int wInd = 0;
                        // Stored day j is read into days-list position j, visiting firstNum to
                        // dayCount - 1 and then 0 to firstNum - 1. Positions past the list are
                        // skipped. For the first bi-monthly half, firstNum 1 and dayCount 16 visit
                        // days 1 to 15 and then day 0.
                        if (isFirstTime) {
                            for (; wInd < weekCount; wInd++) {

                                // week keeps its previous value when wInd runs past the list.
                                if (wInd < weeks.size()) {
                                    week = weeks.get(wInd);
                                }
					/*
					 * resovle problem with first day if it's bigger than total
					 * day count
					 */

                                int j = firstNum;
                                for (; j < dayCount; j++) {
                                    if (j < week.getDays().size()) {
                                        Day day = week.getDays().get(j);
                                        setLine(day, wInd, j);
                                    }
                                }

                                for (j = 0; j < firstNum; j++) {
                                    if (j < week.getDays().size()) {
                                        Day day = week.getDays().get(j);
                                        setLine(day, wInd, j);
                                    }
                                }
                            }

                        } else {
                            // Without restored lines, the bottom totals are reset to their
                            // defaults.
                            ClearBottomPart();
                        }
                        // Both flags are cleared at the end of the same Runnable, after every
                        // field has been set. Callbacks fired by the setText calls above were
                        // therefore ignored.
                        Pref.Changes = false;
                        isEdit = false;
                    }
                });


            } catch (StackOverflowError e) {

            } catch (Exception e) {
                result = -1;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        /*
         * onPostExecute(Result result) Runs sequentially on UI thread
         */
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);

            try {
                // Hides the overlay if some earlier step, such as the clear-all button, has shown
                // it.
                if (progrssDailog != null)
                    if (progrssDailog.getVisibility() == View.VISIBLE) {
                        progrssDailog.setVisibility(View.GONE);
                    }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Writes every line of every week slot up to Calculator.MAX_WEEK_COUNT to Pref, together with
    // the bottom totals. It also records the counts used for the save, so that setLine can tell
    // saved positions from ones that were never saved.
    public class saveStatesAsync extends AsyncTask<Void, Void, Integer> {

        private int result = 0;

        @Override
		/*
		 * onPreExecute method ,Initializing Things
		 */
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
		/*
		 * doInBackground(Params... params) Called on the background thread
		 */
        protected Integer doInBackground(Void... params) {
            try {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // These static counts are what setLine compares against on the next
                        // restore.
                        Calculator.PAST_WEEK_COUNT = weekCount;
                        Calculator.PAST_DAY_COUNT = dayCount;
                        Calculator.PAST_LINE_COUNT = rowCount;
                        ExpandableWeek week = null;
                        int wInd = 0;
                        // The loops run to MAX_WEEK_COUNT and to the days the week shows rather
                        // than the current counts, so saveLine is also reached for weeks beyond
                        // weekCount and can blank their stored lines.
                        for (; wInd < Calculator.MAX_WEEK_COUNT; wInd++) {

                            // weeks beyond the current week count keep the last
                            // fetched week and are cleaned in saveLine
                            if (wInd < weekCount) {
                                // Precondition: weeks holds at least weekCount entries, as
                                // loadStateAsync built them.
                                week = weeks.get(wInd);
                            }

                            // Stored day j uses list position j, the same pairing setLine uses,
                            // and days from firstNum onward come first.
                            int j = firstNum;
                            for (; j < week.getDays().size(); j++) {

						/*
						 * if this index inside cur day count then select else
						 * skip.
						 */
                                if (j < dayCount) {
                                    Day day = week.getDays().get(j);
                                    saveLine(day, wInd, j);
                                }
                            }

                            // Days before firstNum are saved last, which wraps the week around to
                            // its start.
                            for (j = 0; j < firstNum; j++) {
                                if (j < dayCount) {
                                    Day day = week.getDays().get(j);
                                    saveLine(day, wInd, j);
                                }
                            }

                        }
                    }
                });


            } catch (StackOverflowError e) {
                e.printStackTrace();
            } catch (Exception e) {
                result = -1;
                e.printStackTrace();
            }

            return result;
        }

        @Override
        /*
         * onPostExecute(Result result) Runs sequentially on UI thread
         */
        protected void onPostExecute(Integer result) {

            super.onPostExecute(result);
        }
    }

    /**
     * recalculate grand total time and total pay of all weeks
     */
    private void Calculation() {

        // Called from the calculate button, the rate watcher and onItemChange, all of them
        // UI-thread callers, so runOnUiThread runs the body at once.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rateText.getText().toString().trim().length() == 1) {
                    rateText.setText("");
                }
                int[] totalTime;
                double gro;
                EditText edittext = (EditText) content.findViewById(R.id.hourlyRateEdit);
                // An empty rate counts as 0. Otherwise clearDataEdit strips the signs and parses
                // the text, and it also gives 0 when parsing fails.
                double rat = edittext.getText().length() == 0 ? 0 : clearDataEdit(edittext);
                // Calculator.calc receives the live week objects. Element 0 of its result is the
                // time total and element 1 the pay.
                double[] totalResults = Calculator.calc(weeks, rat);

                double tim = totalResults[0];
                gro = totalResults[1];

                // Formats with the default locale's currency format, then strips its sign so the
                // selected one can be put in front. In a US locale, 1234.5 formats as $1,234.50,
                // loses the $ and is shown as the selected symbol followed by 1,234.50.
                String value = NumberFormat.getCurrencyInstance().format(gro);

                totalPayResult.setText(pref.getString(SaveParameters.PREF_SELECTED_CURRENCY.toString(), "$") + value.replaceAll("[" + currency.getSymbol() + getResources().getString(R.string.dollar) + getResources().getString(R.string.pound) + getResources().getString(R.string.euro) + getResources().getString(R.string.Yuan) + getResources().getString(R.string.norwegian_kroner) + getResources().getString(R.string.swiss_franc) + getResources().getString(R.string.south_korean_won) + getResources().getString(R.string.space) + "]", ""));

                // The time total is truncated to an int before Util.getTime splits it into the two
                // parts shown on either side of the colon. Util.trim pads or cuts each part to two
                // characters.
                totalTime = Util.getTime((int) tim);

                // A minus sign is added only when the total is negative and its first part is
                // above zero.
                if (tim < 0 && totalTime[0] > 0) {
                    grandTotalResult.setText("-" + Util.trim(totalTime[0] + "", 2) + ":" + Util.trim(totalTime[1] + "", 2));
                } else {
                    grandTotalResult.setText(Util.trim(totalTime[0] + "", 2) + ":"
                            + Util.trim(totalTime[1] + "", 2));
                }

            }
        });
    }

    // link the last field of each row to the first field of the next row via the nextView tag
    private void setFoucus() {
        // Rows are walked backward from the last day and last row, so last always holds the
        // first-hour field of the row that follows in display order. For example, rows A and B on
        // one day and row C on the next day give C's field to B and B's field to A. last starts
        // empty for each week, so the final row of a week gets no link.
        for (int w = 0; w < ll.getChildCount(); w++) {

            ViewGroup toolbar = (ViewGroup) ((ViewGroup) ll.getChildAt(w)).findViewById(R.id.toolbar);

            EditText last = null;
            for (int d = toolbar.getChildCount() - 1; d >= 0; d--) {
                ViewGroup content = (ViewGroup) ((ViewGroup) toolbar.getChildAt(d)).findViewById(R.id.content);
                for (int r = content.getChildCount() - 1; r >= 0; r--) {
                    ViewGroup rowFile = (ViewGroup) content.getChildAt(r);

                    if (last != null) {
                        ((EditText) rowFile.findViewById(R.id.number_from2_min)).setTag(R.string.nextView, last);
                        last = null;
                    }

                    if (last == null) {
                        last = ((EditText) rowFile.findViewById(R.id.number_from1_hour));
                    }
                }
            }
        }
    }

    @Override
    public void onItemChange(View view) {
        // Spinner callback, ignored while loading. A view whose AMPM_TAG is 2 has the tag lowered
        // to 1 and nothing is recalculated; any other value triggers Calculation. The tag must
        // hold an Integer, because unboxing a missing tag throws.
        if (isEdit == false) {
            if (((Integer) view.getTag(R.string.AMPM_TAG)).intValue() == 2)
                view.setTag(R.string.AMPM_TAG, 1);
            else {
                Calculation();
            }
        }
    }

    // Writes an HTML rendering of the screen to a file under Config.APP_HOME, named as given plus
    // .pdf, using iText's HTMLWorker. It then shows the full path in a dialog that closes only
    // through OK.
    public void createPDF(String fileName) {

        try {

            com.itextpdf.text.Document document = new com.itextpdf.text.Document();

            // The folder is created with its parents when missing. A folder that cannot be made
            // shows up as the FileOutputStream exception, which is caught below.
            File dir = new File(Config.APP_HOME);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            PdfWriter.getInstance(document, new FileOutputStream(Config.APP_HOME + "/" + fileName + ".pdf"));
            // The document must be opened before metadata is added and content parsed; close
            // finishes the PDF and completes the write.
            document.open();
            document.addAuthor("Example Software Co");
            document.addCreator("EXSC");
            document.addSubject("subject here");
            document.addCreationDate();
            document.addTitle("converted from html using iText");
            HTMLWorker htmlWorker = new HTMLWorker(document);
            // pdfFormate reads the current on-screen values, so the PDF matches what is shown
            // rather than what was last saved.
            htmlWorker.parse(new StringReader(pdfFormate()));
            document.close();

            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dailog_popup);
            // The dialog cannot be cancelled and Cancel is hidden, so OK is the only way to close
            // it.
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);

            TextView txt_title = (TextView) dialog.findViewById(R.id.txt_title);
            txt_title.setText("Your PDF Location");

            TextView txt_FileName = new TextView(getActivity());
            LayoutParams _textBox_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            txt_FileName.setLayoutParams(_textBox_params);

            txt_FileName.setText(" File Path is : " + Config.APP_HOME + "/" + fileName + ".pdf");

            LinearLayout ll_TxtBox = (LinearLayout) dialog.findViewById(R.id.edt_dialog);
            ll_TxtBox.addView(txt_FileName);

            Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            btn_Cancel.setVisibility(View.GONE);

            Button btn_Ok = (Button) dialog.findViewById(R.id.btn_ok);

            btn_Ok.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    objInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    dialog.dismiss();
                }
            });

            dialog.show();


        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, whether writing the file or building the dialog, ends in this toast.
            Toast.makeText(getActivity(), "The PDF could not be written.", Toast.LENGTH_LONG).show();
        }
    }


    // Builds the email body as one HTML table: a header, a heading per week block, one row per day
    // from the template that matches the break mode, and a footer with rate, hours, pay and
    // comment. Every value is read from the views in ll, so weeks, days and totals appear as they
    // are currently shown.
    private String email() {
        int child;

        // headerTB starts as the document head and grows by concatenation into the whole result.
        String headerTB = "<html><head></head>" +
                "<body><table  border=\"1\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\"><tbody>" +
                "<tr><th colspan=\"10\" style=\"text-align:center;\"><Strong><h3 align=\"center\"  style=\" font-size:24px;\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;ENTER TIME</h3></Strong></th></tr>";

        String weekHead1 = "<tr align=\"left\"><td colspan=\"10\" ><h5> <B style=\" font-size:20px;\"> Week 1</B></h5></td></tr><br/>";
        String weekHead2 = "<tr align=\"left\"><td colspan=\"10\" ><h5> <B style=\" font-size:20px;\"> Week 2</B></h5></td></tr><br/>";

        // Bi-monthly headings, used when PREF_BIGWEEK is 1 or 2.
        String weekHead3 = "<tr align=\"left\"><td colspan=\"10\" ><h5> <B style=\" font-size:20px;\"> Bi-Monthly - 1 TO 15</B></h5></td></tr><br/>";
        String weekHead4 = "<tr align=\"left\"><td colspan=\"10\" ><h5> <B style=\" font-size:20px;\"> Bi-Monthly - 16 TO 31</B></h5></td></tr><br/>";


        // One line per day, with six %s slots: day title, from hour, from minutes with AM/PM, to
        // hour, to minutes with AM/PM, and the line total.
        String row1 = "<tr><td><span style=\" font-size:10px;\"> <B>%s</B></span></td>" +

                "<p><td><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>%s</span></td></tr></p><p></p>";

        // Two lines per day, with 11 slots: the title, then five for each line. The %% in the
        // width attributes is the escaped percent sign that String.format requires.
        String row2 = "<tr><td><span style=\" font-size:10px;\"> <B>%s</B></span></td>" +

                "<p><td><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>%s</span></td></tr></p>" +

                "<p><tr><td width=\"9%%\"><span></span></td>" +
                "<td colspan=\"4\"><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td colspan=\"4\"><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;" +
                "</td><td width=\"30%%\"><span>%s</span></td></tr></p><p></p>";

        // Three lines per day, with 16 slots: the title plus five for each line.
        String row3 = "<tr><td><span style=\" font-size:10px;\"> <B>%s</B></span></td>" +

                "<p><td><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>%s</span></td></tr></p>" +

                "<p><tr><td width=\"9%%\"><span></span></td>" +
                "<td colspan=\"4\"><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td colspan=\"4\"><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;" +
                "</td><td width=\"30%%\"><span>%s</span></td></tr></p>" +
                "<p><td width=\"9%%\"><span></span></td>" +

                "<td colspan=\"4\"><span>IN</span>&nbsp;<span>%s</span>:<span style=\" font-size:10px;\">%s</span>&nbsp;&nbsp;</td>" +
                "<td colspan=\"4\"><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;" +
                "</td><td width=\"30%%\"><span>%s</span></td></tr></p><p></p>";

        // One line with its break, with seven slots. The last cell shows the break text and the
        // line total side by side.
        String row4 = "<tr><td><span style=\" font-size:10px;\"> <B>%s</B></span></td>" +

                "<p><td><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>%s %s</span></td></tr></p><p></p>";

        // Two lines with breaks, with 13 slots: the title, then four time slots, a break and a
        // total for each line. On the second line the break and total are stacked with a br tag.
        String row5 = "<tr><td><span style=\" font-size:10px;\"> <B>%s</B></span></td>" +

                "<p><td><span>IN</span>&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td><span>%s %s</span></td></tr></p>" +

                "<p><tr><td width=\"9%%\"><span></span></td>" +
                "<td colspan=\"4\"><span>IN</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td colspan=\"4\"><span>TO</span>&nbsp;&nbsp;<span>%s</span>:<span>%s</span>&nbsp;&nbsp;</td>" +
                "<td colspan=\"2\" width=\"35%%\" style=\"text-align:right\"><span>%s<br>%s</span></td></tr></p><p></p>";

        // Four %s slots, filled at the end in this order: rate, grand total, pay and comment. The
        // table and document are closed here too.
        String footerTb = "<tr><th colspan=\"10\" style=\"text-align:center;\" ><B>" +
                "<h3 align=\"center\" style=\" font-size:30px;\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;YOUR TOTALS </h3><B></th></tr>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Rate</B> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;<span style=\" font-size:15px;\">%s</span></td></tr><p></p>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Hours </B>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\" font-size:15px;\">%s</span></td></tr><p></p>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Pay </B>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;<span style=\" font-size:12px;\">%s</span></td></tr><p></p>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Comment </B>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <span style=\" font-size:12px;\">%s</span></td></tr><p></p><p></p>" +
                "<tr><td colspan=\"10\"><B  style=\" font-size:18px;\">Supported by</B><br><a href=\"http://www.timesheet-partner.example/\" target=\"_blank\" style=\" font-size:12px;\">www.timesheet-partner.example</a></td></tr>" +
                "</tbody></table></body></html>";

        // One heading per block in ll. In bi-monthly mode every block gets the bi-monthly heading;
        // otherwise the first block is Week 1 and any later one Week 2.
        for (int w = 0; w < ll.getChildCount(); w++) {

            if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 1) {
                headerTB += weekHead3;
            } else if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 2) {
                headerTB += weekHead4;
            } else {

                if (w == 0)
                    headerTB += weekHead1;
                else
                    headerTB += weekHead2;
            }


            // The children of toolbar are the day views, each holding a title and a content group
            // of time-line rows.
            ViewGroup toolbar = (ViewGroup) ((ViewGroup) ll.getChildAt(w)).findViewById(R.id.toolbar);

            for (int d = 0; d < toolbar.getChildCount(); d++) {

                String F_AmPm1, T_AmPm1, F_AmPm2, T_AmPm2, F_AmPm3, T_AmPm3;
                String LineTotal1, LineTotal2, LineTotal3;

                String FH1, FH2, FM1, FM2;
                FH1 = "";
                FH2 = "";
                FM1 = "";
                FM2 = "";

                F_AmPm1 = "";
                T_AmPm1 = "";
                F_AmPm2 = "";
                T_AmPm2 = "";
                F_AmPm3 = "";
                T_AmPm3 = "";
                LineTotal1 = "";
                LineTotal2 = "";
                LineTotal3 = "";

                String FH3, FH4, FM3, FM4;
                FH3 = "";
                FH4 = "";
                FM3 = "";
                FM4 = "";

                String FH5, FH6, FM5, FM6;
                FH5 = "";
                FH6 = "";
                FM5 = "";
                FM6 = "";

                // The break texts start as null and are read only for rows 0 and 1.
                String brkTime1 = null;
                String brkTime2 = null;

                String TotalTitle;

                TextView head = (TextView) (((ViewGroup) toolbar.getChildAt(d))).findViewById(R.id.week_day_title);

                TotalTitle = head.getText().toString().trim();

                ViewGroup content = (ViewGroup) ((ViewGroup) toolbar.getChildAt(d)).findViewById(R.id.content);

                child = content.getChildCount();

                // Rows after the third are not read, because the switch only has cases 0 to 2.
                for (int r = 0; r < child; r++) {

                    ViewGroup rowFile = (ViewGroup) content.getChildAt(r);

                    // AM/PM labels are read only when PREF_HOURS_FORMATE is 0. Otherwise they stay
                    // empty, and the minute text keeps a trailing space.
                    int hour_formate = Pref.getInt(SaveParameters.PREF_HOURS_FORMATE, 0);

                    switch (r) {
                        case 0:
                            FH1 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM1 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH2 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM2 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                // The label is the text of the spinner's item at its selected
                                // position.
                                F_AmPm1 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm1 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();

                            }
                            LineTotal1 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            brkTime1 = ((TextView) rowFile.findViewById(R.id.break_number)).getText().toString().trim();
                            break;
                        case 1:
                            FH3 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM3 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH4 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM4 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                F_AmPm2 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm2 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();
                            }
                            LineTotal2 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            brkTime2 = ((TextView) rowFile.findViewById(R.id.break_number)).getText().toString().trim();
                            break;
                        case 2:
                            FH5 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM5 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH6 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM6 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                F_AmPm3 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm3 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();

                            }
                            LineTotal3 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            break;
                    }

                }

                // Empty or zero values become null, so the checks below can tell an untouched line
                // from a filled one. 00 and 00:00 both count as not entered.
                if (LineTotal1.equals("") || LineTotal1.equals("00:00"))
                    LineTotal1 = null;
                if (LineTotal2.equals("") || LineTotal2.equals("00:00"))
                    LineTotal2 = null;
                if (LineTotal3.equals("") || LineTotal3.equals("00:00"))
                    LineTotal3 = null;
                if (FH1.equals("") || FH1.equals("00"))
                    FH1 = null;
                if (FH2.equals("") || FH2.equals("00"))
                    FH2 = null;
                if (FH3.equals("") || FH3.equals("00"))
                    FH3 = null;
                if (FH4.equals("") || FH4.equals("00"))
                    FH4 = null;
                if (FH5.equals("") || FH5.equals("00"))
                    FH5 = null;
                if (FH6.equals("") || FH6.equals("00"))
                    FH6 = null;

                if (FM1.equals("") || FM1.equals("00"))
                    FM1 = null;
                if (FM2.equals("") || FM2.equals("00"))
                    FM2 = null;
                if (FM3.equals("") || FM3.equals("00"))
                    FM3 = null;
                if (FM4.equals("") || FM4.equals("00"))
                    FM4 = null;
                if (FM5.equals("") || FM5.equals("00"))
                    FM5 = null;
                if (FM6.equals("") || FM6.equals("00"))
                    FM6 = null;

                // Template choice: mode 1 with break1 above 0 gives 3 (row4), and mode 2 with
                // either break above 0 gives 4 (row5). Otherwise the mode itself, 0 to 2, picks
                // row1 to row3. This matches setPrefState, where a set break removes one line. For
                // example, mode 2 with break2 = 30 uses row5 with two lines.
                int x = Pref.getInt(SaveParameters.PREF_MODE, 0);

                // These overwrite the fragment's break fields with the stored values, once for
                // every day.
                break1 = Pref.getInt(SaveParameters.PREF_BREAK1, 0);
                break2 = Pref.getInt(SaveParameters.PREF_BREAK2, 0);

                int m = -1;

                if (x == 1 && break1 > 0) {
                    m = 3;
                } else if (x == 2 && (break1 > 0 || break2 > 0)) {
                    m = 4;
                } else {
                    m = Pref.getInt(SaveParameters.PREF_MODE, 0);
                }

                // Any other mode value adds no row for the day.
                switch (m) {
                    case 0:

                        // A day whose time fields are all unset is left out of the table.
                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null) {
                            headerTB += "";
                        } else {

                            // Fully filled lines print as typed. Otherwise each missing hour or
                            // minute prints as 00 and a missing total as 00:00.
                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null) {
                                headerTB += String.format(row1,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00");
                            } else {
                                headerTB += String.format(row1,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00"
                                );
                            }

                        }

                        break;

                    case 1:

                        // Mode 1 checks both lines, so a day with only its second line filled
                        // still appears.
                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null && FH3 == null && FH4 == null && FM3 == null && FM4 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null && FH3 != null && FH4 != null && FM3 != null && FM4 != null) {

                                headerTB += String.format(row2,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        LineTotal2
                                );
                            } else {
                                headerTB += String.format(row2,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        LineTotal2 != null ? LineTotal2 : "00:00"
                                );
                            }

                        }

                        break;
                    case 2:

                        // Mode 2 leaves a day out only when all three lines are empty.
                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null && FH3 == null && FH4 == null && FM3 == null && FM4 == null && FH5 == null && FH6 == null && FM5 == null && FM6 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null && FH3 != null && FH4 != null && FM3 != null && FM4 != null && FH5 != null && FH6 != null && FM5 != null && FM6 != null) {

                                headerTB += String.format(row3,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        LineTotal2,

                                        FH5, FM5 + " " + F_AmPm3,
                                        FH6, FM6 + " " + T_AmPm3,
                                        LineTotal3
                                );
                            } else {
                                headerTB += String.format(row3,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        LineTotal2 != null ? LineTotal2 : "00:00",

                                        FH5 != null ? FH5 : "00", (FM5 != null ? FM5 : "00") + " " + F_AmPm3,
                                        FH6 != null ? FH6 : "00", (FM6 != null ? FM6 : "00") + " " + T_AmPm3,
                                        LineTotal3 != null ? LineTotal3 : "00:00"
                                );
                            }

                        }

                        break;

                    case 3:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null) {

                                // The break text goes into the slot before the line total.
                                headerTB += String.format(row4,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        brkTime1,
                                        LineTotal1
                                );

                            } else {
                                headerTB += String.format(row4,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        brkTime1 != null ? brkTime1 : "00",
                                        LineTotal1 != null ? LineTotal1 : "00:00"
                                );
                            }

                        }

                        break;
                    case 4:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null
                                && FH3 == null && FH4 == null && FM3 == null && FM4 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null
                                    && FH3 != null && FH4 != null && FM3 != null && FM4 != null) {

                                headerTB += String.format(row5,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        brkTime1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        brkTime2,

                                        LineTotal2
                                );
                            } else {
                                headerTB += String.format(row5,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        brkTime1 != null ? brkTime1 : "00",
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        brkTime2 != null ? brkTime2 : "00",

                                        LineTotal2 != null ? LineTotal2 : "00"
                                );
                            }

                        }

                        break;
                }
            }

        }

        // Footer defaults used when a field is empty: $0 for rate and pay and 00:00 for hours.
        String TotalRate = "$0";
        String GrandTotal = "00:00";
        String TotalPay = "$0";
        String Comment = "";
        if (rateText.getText().toString().trim() != null && !rateText.getText().toString().trim().equals(""))
            TotalRate = rateText.getText().toString().trim();
        if (grandTotalResult.getText().toString().trim() != null && !grandTotalResult.getText().toString().trim().equals(""))
            GrandTotal = grandTotalResult.getText().toString().trim();
        if (totalPayResult.getText().toString().trim() != null && !totalPayResult.getText().toString().trim().equals(""))
            TotalPay = totalPayResult.getText().toString().trim();
        // The comment is taken as typed, trimmed, and may be empty.
        if (globalComments.getText().toString().trim() != null)
            Comment = globalComments.getText().toString().trim();
        // String.format fills the footer's four slots. A % inside the comment is inserted as is,
        // because argument values are not parsed again as a format.
        headerTB += String.format(footerTb,

                TotalRate,
                GrandTotal,

                TotalPay,

                Comment);

        return headerTB;
    }


    // Builds the HTML that createPDF hands to HTMLWorker. It reads the views exactly as email()
    // does and picks the same row templates, but it uses a 520-wide borderless table, heading tags
    // and larger fonts.
    private String pdfFormate() {
        int child;

        // The 520-wide table opens here without borders; footerTb closes it.
        String headerTB = "<html><head></head>" +
                "<body><table width=\"520\" border=\"0\" align=\"center\" cellpadding=\"3\" cellspacing=\"0\"><tbody>" +
                "<tr><th colspan=\"10\" style=\"text-align:center;\"><B><h1 align=\"center\"  style=\" font-size:30px;\">Enter Time</h1><B></th></tr>";

        // The week headings use the wording of the on-screen titles without the dash.
        String weekHead1 = "<tr align=\"left\"><td colspan=\"10\" ><h2> <B style=\" font-size:24px;\">HOURS WORKED WEEK ONE</B></h2></td></tr><br/>";
        String weekHead2 = "<tr align=\"left\"><td colspan=\"10\" ><h2> <B style=\" font-size:24px;\">HOURS WORKED WEEK TWO</B></h2></td></tr><br/>";

        String weekHead3 = "<tr align=\"left\"><td colspan=\"10\" ><h2> <B style=\" font-size:24px;\">BI-MONTHLY - 1 TO 15</B></h2></td></tr><br/>";
        String weekHead4 = "<tr align=\"left\"><td colspan=\"10\" ><h2> <B style=\" font-size:24px;\">BI-MONTHLY - 16 TO 31</B></h2></td></tr><br/>";


        // The same six slots as email's row1: title, from hour, from minutes with AM/PM, to hour,
        // to minutes with AM/PM, and the total.
        String row1 = "<tr><td width=\"9%%\"><span> <B><h3 style=\" font-size:19px;\">%s</h3></B></span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;" +
                "</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>";

        // Two lines with 11 slots: the title, then five for each line. %% becomes a plain percent
        // sign after formatting.
        String row2 = "<tr><td width=\"9%%\"><span> <B><h3 style=\" font-size:19px;\">%s</h3></B></span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;" +
                "</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>" +

                "<tr><td width=\"9%%\"><span>   </span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;" +
                "</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>";

        // Three lines with 16 slots: the title plus five for each line.
        String row3 = "<tr><td width=\"9%%\"><span> <B><h3 style=\" font-size:19px;\">%s</h3></B></span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>" +

                "<tr><td width=\"9%%\"><span>   </span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>" +

                "<td width=\"9%%\"><span>   </span></td>" +

                "<td colspan=\"4\"><span style=\" font-size:18px;\">IN</span>&nbsp;<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span style=\" font-size:18px;\">TO</span>&nbsp;<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td><td width=\"30%%\"><span style=\" font-size:15px;\">%s</span></td></tr>";

        // One line with its break, with seven slots. The break text and the line total are stacked
        // in the last cell with a br tag.
        String row4 = "<tr><td width=\"9%%\"><span> <B><h3 style=\" font-size:19px;\">%s</h3></B></span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"2\" width=\"35%%\" style=\"text-align:right\"><span style=\" font-size:15px;\">%s<br>%s</span></td></tr>";

        // Two lines with breaks, with 13 slots, laid out like row4 with a second line added.
        String row5 = "<tr><td width=\"9%%\"><span> <B><h3 style=\" font-size:19px;\">%s</h3></B></span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"2\" width=\"35%%\" style=\"text-align:right\"><span style=\" font-size:15px;\">%s<br>%s</span></td></tr>" +

                "<tr><td width=\"9%%\"><span>   </span></td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">IN</B></span>&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"4\"><span><B style=\" font-size:18px;\">TO</B></span>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                "<span style=\" font-size:15px;\">%s</span> : <span style=\" font-size:15px;\">%s</span>&nbsp;</td>" +
                "<td colspan=\"2\" width=\"35%%\" style=\"text-align:right\"><span style=\" font-size:15px;\">%s<br>%s</span></td></tr>";

        // Four slots for rate, grand total, pay and comment, in that order. The Supported by row
        // is fixed text.
        String footerTb = "<tr><th colspan=\"10\" style=\"text-align:center;\" ><B>" +
                "<h1 align=\"center\" style=\" font-size:30px;\">Your Totals </h1><B></th></tr>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Rate</B> &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; &nbsp;<span style=\" font-size:15px;\">%s</span></td></tr>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Hours </B>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<span style=\" font-size:15px;\">%s</span></td></tr>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Total Pay </B>&nbsp;&nbsp;&nbsp;&nbsp; &nbsp; &nbsp; &nbsp; &nbsp;<span style=\" font-size:15px;\">%s</span></td></tr>" +
                "<tr><td colspan=\"10\" style=\"text-align:left;\"><B  style=\" font-size:20px;\">Comment </B>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <span style=\" font-size:15px;\">%s</span></td></tr>" +
                "<tr><td colspan=\"10\"><B  style=\" font-size:20px;\">Supported by</B><br><a href=\"http://www.timesheet-partner.example/\" target=\"_blank\" style=\" font-size:15px;\">www.timesheet-partner.example</a></td></tr>" +
                "</tbody></table></body></html>";

        // Same heading rule as in email(): the bi-monthly heading for every block in that mode,
        // otherwise Week One for the first block and Week Two after it.
        for (int w = 0; w < ll.getChildCount(); w++) {

            if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 1) {
                headerTB += weekHead3;
            } else if (Pref.getInt(SaveParameters.PREF_BIGWEEK, 0) == 2) {
                headerTB += weekHead4;
            } else {

                if (w == 0)
                    headerTB += weekHead1;
                else
                    headerTB += weekHead2;
            }


            ViewGroup toolbar = (ViewGroup) ((ViewGroup) ll.getChildAt(w)).findViewById(R.id.toolbar);

            // For each day view in the block, the row texts are gathered into per-line holders.
            for (int d = 0; d < toolbar.getChildCount(); d++) {

                String F_AmPm1, T_AmPm1, F_AmPm2, T_AmPm2, F_AmPm3, T_AmPm3;
                String LineTotal1, LineTotal2, LineTotal3;

                String FH1, FH2, FM1, FM2;
                FH1 = "";
                FH2 = "";
                FM1 = "";
                FM2 = "";

                F_AmPm1 = "";
                T_AmPm1 = "";
                F_AmPm2 = "";
                T_AmPm2 = "";
                F_AmPm3 = "";
                T_AmPm3 = "";
                LineTotal1 = "";
                LineTotal2 = "";
                LineTotal3 = "";

                String FH3, FH4, FM3, FM4;
                FH3 = "";
                FH4 = "";
                FM3 = "";
                FM4 = "";

                String FH5, FH6, FM5, FM6;
                FH5 = "";
                FH6 = "";
                FM5 = "";
                FM6 = "";

                String brkTime1 = null;
                String brkTime2 = null;

                String TotalTitle;

                TextView head = (TextView) (((ViewGroup) toolbar.getChildAt(d))).findViewById(R.id.week_day_title);

                TotalTitle = head.getText().toString().trim();

                ViewGroup content = (ViewGroup) ((ViewGroup) toolbar.getChildAt(d)).findViewById(R.id.content);

                child = content.getChildCount();

                // As in email(), only rows 0 to 2 are read; later rows have no case.
                for (int r = 0; r < child; r++) {

                    ViewGroup rowFile = (ViewGroup) content.getChildAt(r);

                    // AM/PM labels are read only in the format where PREF_HOURS_FORMATE is 0.
                    int hour_formate = Pref.getInt(SaveParameters.PREF_HOURS_FORMATE, 0);

                    switch (r) {
                        case 0:
                            FH1 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM1 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH2 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM2 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                F_AmPm1 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm1 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();

                            }
                            LineTotal1 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            brkTime1 = ((TextView) rowFile.findViewById(R.id.break_number)).getText().toString().trim();
                            break;
                        case 1:
                            FH3 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM3 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH4 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM4 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                F_AmPm2 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm2 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();

                            }
                            LineTotal2 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            brkTime2 = ((TextView) rowFile.findViewById(R.id.break_number)).getText().toString().trim();
                            break;
                        case 2:
                            FH5 = ((EditText) rowFile.findViewById(R.id.number_from1_hour)).getText().toString().trim();
                            FM5 = ((EditText) rowFile.findViewById(R.id.number_from1_min)).getText().toString().trim();

                            FH6 = ((EditText) rowFile.findViewById(R.id.number_from2_hour)).getText().toString().trim();
                            FM6 = ((EditText) rowFile.findViewById(R.id.number_from2_min)).getText().toString().trim();

                            if (hour_formate == 0) {
                                F_AmPm3 = ((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_from_spinner1)).getSelectedItemPosition()).toString();
                                T_AmPm3 = ((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getItemAtPosition(((Spinner) rowFile.findViewById(R.id.ampm_title_to_spinner2)).getSelectedItemPosition()).toString();

                            }
                            LineTotal3 = ((TextView) rowFile.findViewById(R.id.number_from_result)).getText().toString().trim();
                            break;
                    }

                }

                // 00 and 00:00 count as not entered, exactly as in email().
                if (LineTotal1.equals("") || LineTotal1.equals("00:00")) LineTotal1 = null;
                if (LineTotal2.equals("") || LineTotal2.equals("00:00")) LineTotal2 = null;
                if (LineTotal3.equals("") || LineTotal3.equals("00:00")) LineTotal3 = null;
                if (FH1.equals("") || FH1.equals("00")) FH1 = null;
                if (FH2.equals("") || FH2.equals("00")) FH2 = null;
                if (FH3.equals("") || FH3.equals("00")) FH3 = null;
                if (FH4.equals("") || FH4.equals("00")) FH4 = null;
                if (FH5.equals("") || FH5.equals("00")) FH5 = null;
                if (FH6.equals("") || FH6.equals("00")) FH6 = null;

                if (FM1.equals("") || FM1.equals("00")) FM1 = null;
                if (FM2.equals("") || FM2.equals("00")) FM2 = null;
                if (FM3.equals("") || FM3.equals("00")) FM3 = null;
                if (FM4.equals("") || FM4.equals("00")) FM4 = null;
                if (FM5.equals("") || FM5.equals("00")) FM5 = null;
                if (FM6.equals("") || FM6.equals("00")) FM6 = null;

                // Same template choice as in email(): 0 to 2 pick row1 to row3, a set break in
                // mode 1 picks row4, and a set break in mode 2 picks row5.
                int x = Pref.getInt(SaveParameters.PREF_MODE, 0);

                break1 = Pref.getInt(SaveParameters.PREF_BREAK1, 0);
                break2 = Pref.getInt(SaveParameters.PREF_BREAK2, 0);

                int m = -1;

                if (x == 1 && break1 > 0) {
                    m = 3;
                } else if (x == 2 && (break1 > 0 || break2 > 0)) {
                    m = 4;
                } else {
                    m = Pref.getInt(SaveParameters.PREF_MODE, 0);
                }

                // Each case leaves out a day whose shown lines are all unset and fills missing
                // parts with 00 and 00:00.
                switch (m) {
                    case 0:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null) {
                                headerTB += String.format(row1,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00");
                            } else {
                                headerTB += String.format(row1,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00"
                                );
                            }

                        }

                        break;

                    case 1:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null && FH3 == null && FH4 == null && FM3 == null && FM4 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null && FH3 != null && FH4 != null && FM3 != null && FM4 != null) {

                                headerTB += String.format(row2,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        LineTotal2
                                );
                            } else {
                                headerTB += String.format(row2,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        LineTotal2 != null ? LineTotal2 : "00:00"
                                );
                            }

                        }

                        break;
                    case 2:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null && FH3 == null && FH4 == null && FM3 == null && FM4 == null && FH5 == null && FH6 == null && FM5 == null && FM6 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null && FH3 != null && FH4 != null && FM3 != null && FM4 != null && FH5 != null && FH6 != null && FM5 != null && FM6 != null) {

                                headerTB += String.format(row3,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        LineTotal2,

                                        FH5, FM5 + " " + F_AmPm3,
                                        FH6, FM6 + " " + T_AmPm3,
                                        LineTotal3
                                );
                            } else {
                                headerTB += String.format(row3,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        LineTotal2 != null ? LineTotal2 : "00:00",

                                        FH5 != null ? FH5 : "00", (FM5 != null ? FM5 : "00") + " " + F_AmPm3,
                                        FH6 != null ? FH6 : "00", (FM6 != null ? FM6 : "00") + " " + T_AmPm3,
                                        LineTotal3 != null ? LineTotal3 : "00:00"
                                );
                            }

                        }

                        break;

                    case 3:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null) {

                                headerTB += String.format(row4,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        brkTime1,
                                        LineTotal1
                                );

                            } else {
                                headerTB += String.format(row4,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        brkTime1 != null ? brkTime1 : "00",
                                        LineTotal1 != null ? LineTotal1 : "00:00"
                                );
                            }

                        }

                        break;
                    case 4:

                        if (FH1 == null && FH2 == null && FM1 == null && FM2 == null
                                && FH3 == null && FH4 == null && FM3 == null && FM4 == null) {
                            headerTB += "";
                        } else {

                            if (FH1 != null && FH2 != null && FM1 != null && FM2 != null
                                    && FH3 != null && FH4 != null && FM3 != null && FM4 != null) {

                                headerTB += String.format(row5,

                                        TotalTitle,
                                        FH1, FM1 + " " + F_AmPm1,
                                        FH2, FM2 + " " + T_AmPm1,
                                        brkTime1,
                                        LineTotal1,

                                        FH3, FM3 + " " + F_AmPm2,
                                        FH4, FM4 + " " + T_AmPm2,
                                        brkTime2,

                                        LineTotal2
                                );
                            } else {
                                headerTB += String.format(row5,

                                        TotalTitle,
                                        FH1 != null ? FH1 : "00", (FM1 != null ? FM1 : "00") + " " + F_AmPm1,
                                        FH2 != null ? FH2 : "00", (FM2 != null ? FM2 : "00") + " " + T_AmPm1,
                                        brkTime1 != null ? brkTime1 : "00",
                                        LineTotal1 != null ? LineTotal1 : "00:00",

                                        FH3 != null ? FH3 : "00", (FM3 != null ? FM3 : "00") + " " + F_AmPm2,
                                        FH4 != null ? FH4 : "00", (FM4 != null ? FM4 : "00") + " " + T_AmPm2,
                                        brkTime2 != null ? brkTime2 : "00",

                                        LineTotal2 != null ? LineTotal2 : "00"
                                );
                            }

                        }

                        break;
                }
            }

        }

        // Footer defaults for fields left empty, the same as in email().
        String TotalRate = "$0";
        String GrandTotal = "00:00";
        String TotalPay = "$0";
        String Comment = "";
        if (rateText.getText().toString().trim() != null && !rateText.getText().toString().trim().equals(""))
            TotalRate = rateText.getText().toString().trim();
        if (grandTotalResult.getText().toString().trim() != null && !grandTotalResult.getText().toString().trim().equals(""))
            GrandTotal = grandTotalResult.getText().toString().trim();
        if (totalPayResult.getText().toString().trim() != null && !totalPayResult.getText().toString().trim().equals(""))
            TotalPay = totalPayResult.getText().toString().trim();
        if (globalComments.getText().toString().trim() != null)
            Comment = globalComments.getText().toString().trim();
        // Fills rate, grand total, pay and comment into the footer slots, in that order.
        headerTB += String.format(footerTb,

                TotalRate,
                GrandTotal,

                TotalPay,

                Comment);

        return headerTB;
    }
}
