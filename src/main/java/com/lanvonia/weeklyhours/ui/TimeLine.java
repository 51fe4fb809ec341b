/*
 * Builds and runs one time-entry row. The row has a start time and an end time, each entered as
 * two-digit hour and minute fields, with AM/PM spinners shown only in 12-hour format. A result
 * field shows the worked time less a configured break. The constructor inflates the row and links
 * its fields through view tags so focus can pass from the previous row into this one and along its
 * fields. It also attaches input filters, text watchers and focus listeners. When a field loses
 * focus with text in it, the text is zero-padded and calc recomputes the row through Calculator
 * and Pref. Setters load saved values, blanking 0 and -1, and getters read them back with empty
 * fields as "0".
 */
package com.lanvonia.weeklyhours.ui;

import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvonia.weeklyhours.R;
import com.lanvonia.weeklyhours.filters.InputFilters;
import com.lanvonia.weeklyhours.storage.Calculator;
import com.lanvonia.weeklyhours.storage.Pref;
import com.lanvonia.weeklyhours.utils.CustTextWatcher;
import com.lanvonia.weeklyhours.utils.Util;

public class TimeLine {

	/**
	 * Callback supplied by the owner: both AM/PM spinners call onItemChange with the spinner
	 * itself on each selection, so the owner can react to the changed AM/PM state.
	 */
	public interface onItemSelectedListener {
		void onItemChange(View parent);
	}

	private onItemSelectedListener Itemlistner;
	private View layout;
	private EditText number_from1_hour;
	private EditText number_from1_min;
	private Spinner fromAmPmDayFormat;
	private EditText number_from2_hour;
	private EditText number_from2_min;
	private Spinner toAmPmDayFormat;
	private TextView number_from_result;
	private LinearLayout llToAmPm;
	private LinearLayout llFromAmPm;
	private TextView number_break;
	private View topText;
	/**
	 * Static, so it is shared by every row. It holds the last minute field of the most recently
	 * constructed TimeLine so the next constructed row can chain onto it, which makes the focus
	 * chain follow construction order.
	 */
	private static EditText txtTmp = null;
	private int hoursFormat;
	/**
	 * Each index is set to 1 when its field (from hour, from minute, to hour, to minute) loses
	 * focus with text. This class never clears these flags.
	 */
	private int[] calcMas = new int[4];
	private boolean showTopLine = false;

	/**
	 * Recomputes the row from the current field text and writes it to the result field, always
	 * returning true. Empty fields are read as 0 through the getters, and any non-numeric text
	 * makes parseInt throw NumberFormatException. mode is the row's lunch position, taken from the
	 * lunchTag of the field that lost focus.
	 */
	protected boolean calc(int[] calcMas2, int mode) {

		int number_hour1;
		int number_min1;
		int number_hour2;
		int number_min2;
		boolean isAm1;
		boolean isAm2;

		number_hour1 = Integer.parseInt(getNumberFromHour());
		number_min1 = Integer.parseInt(getNumberFromMin());

		number_hour2 = Integer.parseInt(getNumberToHour());
		number_min2 = Integer.parseInt(getNumberToMin());

		isAm1 = getFromIsAM();
		isAm2 = getToIsAM();

		// An hour of 0 on either end marks the row unfilled, as in Calculator.calc.
		if (number_hour1 == 0 || number_hour2 == 0) {
			number_hour1 = -1;
			number_hour2 = -1;
		}

		// Calculator receives the AM/PM flags even in 24-hour format. There the hidden spinners
		// keep their constructor defaults: start at position 0 (AM) and end at position 1.
		int result = Calculator.calcLineResult(number_hour1, number_min1,
				number_hour2, number_min2, isAm1, isAm2);

		// Subtract the configured break from a non-empty row
		if (result != 0) {
			// PREF_MODE picks the break rule. Mode 0 or unset subtracts nothing, and mode 1 always
			// subtracts PREF_BREAK1. Mode 2 subtracts PREF_BREAK1 for lunch position 0 and
			// PREF_BREAK2 for any other. For example, a result of 540 with mode 1 and PREF_BREAK1
			// of 30 leaves 510.
			int mode_breack = Pref.getInt(Pref.SaveParameters.PREF_MODE, 0);
			if (mode_breack > 0)
				switch (mode_breack) {
				case 1:
					result -= Pref.getInt(Pref.SaveParameters.PREF_BREAK1, -1);
					break;
				case 2:
					if (mode == 0) {
						result -= Pref
								.getInt(Pref.SaveParameters.PREF_BREAK1, -1);
					} else {
						result -= Pref
								.getInt(Pref.SaveParameters.PREF_BREAK2, -1);
					}
					break;
				default:
					break;
				}
		}

		// Util.getTime turns the adjusted value into the shown text; an unfilled row with result 0
		// also reaches this line.
		setNumberResult(Util.getTime(result));

		return true;
	}

	/**
	 * positionWeek, positionDay and positionLunch identify this row. positionLunch becomes the
	 * lunchTag on all four fields and later the mode passed to calc. listener goes to each field's
	 * CustTextWatcher, and itemListener receives spinner changes.
	 */
	public TimeLine(LayoutInflater inflater, int positionWeek, int positionDay,
			int positionLunch, CustTextWatcher.onFocusChangeListener listener,
			onItemSelectedListener itemListener) {

		Itemlistner = itemListener;

		// Inflated with no parent, so the caller has to add getView() to its own container.
		layout = inflater.inflate(R.layout.home_time_line, null);

		number_from1_hour = (EditText) layout
				.findViewById(R.id.number_from1_hour);
		number_from1_min = (EditText) layout.findViewById(R.id.number_from1_min);
		number_from2_hour = (EditText) layout
				.findViewById(R.id.number_from2_hour);
		number_from2_min = (EditText) layout.findViewById(R.id.number_from2_min);

		// Selecting all on focus lets typing replace the old digits instead of running into the
		// two-character limit.
		number_from1_hour.setSelectAllOnFocus(true);
		number_from1_min.setSelectAllOnFocus(true);
		number_from2_hour.setSelectAllOnFocus(true);
		number_from2_min.setSelectAllOnFocus(true);

		fromAmPmDayFormat = (Spinner) layout
				.findViewById(R.id.ampm_title_from_spinner1);
		toAmPmDayFormat = (Spinner) layout
				.findViewById(R.id.ampm_title_to_spinner2);

		llToAmPm = (LinearLayout) layout.findViewById(R.id.llToAmPm);
		llFromAmPm = (LinearLayout) layout.findViewById(R.id.llFromAmPm);

		// Only position 0 counts as AM in getFromIsAM and getToIsAM, so a new row starts with the
		// start time as AM and the end time at the second entry.
		fromAmPmDayFormat.setSelection(0);
		toAmPmDayFormat.setSelection(1);

		fromAmPmDayFormat.setTag(R.string.AMPM_TAG, 2);
		toAmPmDayFormat.setTag(R.string.AMPM_TAG, 2);

		fromAmPmDayFormat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// These are the sections that are executed when a new
						// item is selected
						TimeLine.this.Itemlistner.onItemChange(parentView);
					}

					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		toAmPmDayFormat
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						// These are the sections that are executed when a new
						// item is selected
						TimeLine.this.Itemlistner.onItemChange(parentView);
					}

					public void onNothingSelected(AdapterView<?> parentView) {
					}

				});

		// Read once here. A value of 0 shows the AM/PM spinners and any other value hides them,
		// but the hour filters further down treat only 1 as 24-hour.
		hoursFormat = Pref.getInt(
				Pref.SaveParameters.PREF_HOURS_FORMATE, 0);

		if (hoursFormat == 0) {
			llFromAmPm.setVisibility(View.VISIBLE);
			llToAmPm.setVisibility(View.VISIBLE);
		} else {
			llFromAmPm.setVisibility(View.GONE);
			llToAmPm.setVisibility(View.GONE);
		}

		// Chains focus order through default tags: the previous row's last field, then this row's
		// from hour, from minute, to hour and to minute each point at the next EditText. For the
		// previous row, this replaces the position string set on its last field.
		if (txtTmp != null)
			txtTmp.setTag(number_from1_hour);

		number_from1_hour.setTag(number_from1_min);
		number_from1_min.setTag(number_from2_hour);
		number_from2_hour.setTag(number_from2_min);

		txtTmp = number_from2_min;

		// The last field holds a "week,day,lunch" string instead of a next field, such as "1,3,0",
		// until a following row is constructed.
		number_from2_min.setTag(positionWeek + "," + positionDay + ","
				+ positionLunch);

		number_from1_hour.setTag(R.string.lunchTag, positionLunch);
		number_from1_min.setTag(R.string.lunchTag, positionLunch);
		number_from2_hour.setTag(R.string.lunchTag, positionLunch);
		number_from2_min.setTag(R.string.lunchTag, positionLunch);

		// Each watcher is stored under CustomTextWatcherTag before it is added, so the minute
		// focus handlers can fetch the same instance to remove and re-add it.
		number_from1_hour.setTag(R.string.CustomTextWatcherTag,
				new CustTextWatcher(number_from1_hour, listener));
		number_from1_min.setTag(R.string.CustomTextWatcherTag,
				new CustTextWatcher(number_from1_min, listener));

		number_from2_hour.setTag(R.string.CustomTextWatcherTag,
				new CustTextWatcher(number_from2_hour, listener));

		number_from2_min.setTag(R.string.CustomTextWatcherTag,
				new CustTextWatcher(number_from2_min, listener));

		number_from1_hour.addTextChangedListener((CustTextWatcher) number_from1_hour
				.getTag(R.string.CustomTextWatcherTag));
		number_from1_min.addTextChangedListener((CustTextWatcher) number_from1_min
				.getTag(R.string.CustomTextWatcherTag));

		number_from2_hour.addTextChangedListener((CustTextWatcher) number_from2_hour
				.getTag(R.string.CustomTextWatcherTag));
		number_from2_min.addTextChangedListener((CustTextWatcher) number_from2_min
				.getTag(R.string.CustomTextWatcherTag));

		// On focus, highlights the field and puts the cursor at the end; on blur, restores the
		// plain background.
		number_from1_hour.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg_activate);
					((EditText) v).setCursorVisible(true);
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
				} else {
					((EditText) v).clearFocus();
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg);
				}

				// On blur, one digit is padded to two, so "7" becomes "07" before calc parses it.
				if (!hasFocus && ((EditText) v).getText().length() == 1) {
					((EditText) v).setText("0"
							+ ((EditText) v).getText().toString().trim());
				}

				// Recomputes only when text remains, using this row's lunch position as the break
				// mode.
				if (!hasFocus && ((EditText) v).getText().length() > 0) {
					calcMas[0] = 1;
					calc(calcMas, (Integer) v.getTag(R.string.lunchTag));
				}
			}
		});

		number_from1_min.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg_activate);
					((EditText) v).setCursorVisible(true);
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
				} else {
					((EditText) v).clearFocus();
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg);
				}

				// When a minute field gains focus while the hour field beside it (child 0 of the
				// same LinearLayout) has text and the minute is empty, it is filled with "00". The
				// watcher is detached around setText so CustTextWatcher does not see this change.
				// Both digits are then selected so the next keystroke replaces them.
				if (hasFocus
						&& ((EditText) ((LinearLayout) ((EditText) v)
								.getParent()).getChildAt(0)).getText()
								.length() != 0
						&& ((EditText) v).getText().length() == 0) {
					((EditText) v)
							.removeTextChangedListener((CustTextWatcher) v
									.getTag(R.string.CustomTextWatcherTag));
					((EditText) v).setText("00");
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
					((EditText) v).setSelection(0, 2);
					((EditText) v).addTextChangedListener((CustTextWatcher) v
							.getTag(R.string.CustomTextWatcherTag));
				}

				if (!hasFocus && ((EditText) v).getText().length() == 1) {
					((EditText) v).setText("0"
							+ ((EditText) v).getText().toString().trim());
				}

				if (!hasFocus && ((EditText) v).getText().length() > 0) {
					calcMas[1] = 1;
					calc(calcMas, (Integer) v.getTag(R.string.lunchTag));
				}
			}
		});

		number_from2_hour.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg_activate);
					((EditText) v).setCursorVisible(true);
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
				} else {
					((EditText) v).clearFocus();
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg);
				}

				if (!hasFocus && ((EditText) v).getText().length() == 1) {
					((EditText) v).setText("0"
							+ ((EditText) v).getText().toString().trim());
				}

				if (!hasFocus && ((EditText) v).getText().length() > 0) {
					calcMas[2] = 1;
					calc(calcMas, (Integer) v.getTag(R.string.lunchTag));
				}
			}
		});

		// Same handling as the from minute field, recording index 3.
		number_from2_min.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (hasFocus) {
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg_activate);
					((EditText) v).setCursorVisible(true);
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
				} else {
					((EditText) v).clearFocus();
					((EditText) v)
							.setBackgroundResource(R.drawable.parameter_bg);
				}

				if (hasFocus
						&& ((EditText) ((LinearLayout) ((EditText) v)
								.getParent()).getChildAt(0)).getText()
								.length() != 0
						&& ((EditText) v).getText().length() == 0) {
					((EditText) v)
							.removeTextChangedListener((CustTextWatcher) v
									.getTag(R.string.CustomTextWatcherTag));
					((EditText) v).setText("00");
					((EditText) v).setSelection(((EditText) v).getText()
							.length());
					((EditText) v).setSelection(0, 2);
					((EditText) v).addTextChangedListener((CustTextWatcher) v
							.getTag(R.string.CustomTextWatcherTag));
				}

				if (!hasFocus && ((EditText) v).getText().length() == 1) {
					((EditText) v).setText("0"
							+ ((EditText) v).getText().toString().trim());
				}

				if (!hasFocus && ((EditText) v).getText().length() > 0) {
					calcMas[3] = 1;
					calc(calcMas, (Integer) v.getTag(R.string.lunchTag));
				}

			}
		});

		// On the keyboard's Next action, moves focus to the EditText stored under the nextView tag
		// if one is set. Returning false leaves the event unconsumed, so default Next handling
		// still runs.
		number_from2_min.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Capture the event when the user presses the "Next" button.
				if (actionId == EditorInfo.IME_ACTION_NEXT) {
					if (v.getTag(R.string.nextView) != null) {
						((EditText) v.getTag(R.string.nextView))
								.requestFocus();
					}
				}
				return false;
			}
		});

		number_from_result = (TextView) layout
				.findViewById(R.id.number_from_result);
		number_break = (TextView) layout.findViewById(R.id.break_number);
		topText = layout.findViewById(R.id.top_text);

		// Only hoursFormat 1 gets the 24-hour filter, and every other value uses the 12-hour one.
		// Hour and minute fields are all capped at two characters.
		if (hoursFormat == 1) {
			number_from1_hour.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(2), InputFilters._24hoursFilter });
			number_from2_hour.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(2), InputFilters._24hoursFilter });
		} else {
			number_from1_hour.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(2), InputFilters.hoursFilter });
			number_from2_hour.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(2), InputFilters.hoursFilter });
		}

		number_from1_min.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(2), InputFilters.minutsFilter });
		number_from2_min.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(2), InputFilters.minutsFilter });
	}

	public View getView() {
		return layout;
	}

	/**
	 * INVISIBLE rather than GONE keeps the header's space, so the row's height does not change
	 * when it is hidden.
	 */
	public void setVisibleTopText(boolean flag) {

		if (flag) {
			topText.setVisibility(View.VISIBLE);
		} else {
			topText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Same view as getView. setLayout replaces only this reference, not the fields found in the
	 * originally inflated layout.
	 */
	public View getLayout() {
		return layout;
	}

	/**
	 * Empty text reads as "0", which calc then treats as an unfilled hour. Other text is returned
	 * unchanged.
	 */
	public String getNumberFromHour() {
		return number_from1_hour.getText().toString().equals("") ? "0"
				: number_from1_hour.getText().toString();
	}

	public String getNumberFromMin() {
		return number_from1_min.getText().toString().equals("") ? "0"
				: number_from1_min.getText().toString();
	}

	public boolean getFromIsAM() {
		return fromAmPmDayFormat.getSelectedItemPosition() == 0;
	}

	public String getNumberToHour() {
		return number_from2_hour.getText().toString().equals("") ? "0"
				: number_from2_hour.getText().toString();
	}

	public String getNumberToMin() {
		return number_from2_min.getText().toString().equals("") ? "0"
				: number_from2_min.getText().toString();
	}

	/**
	 * Returns the positionLunch given to the constructor, cast from the tag object.
	 */
	public int getLunchMode() {
		return (Integer) number_from2_hour.getTag(R.string.lunchTag);
	}

	public boolean getToIsAM() {
		return toAmPmDayFormat.getSelectedItemPosition() == 0;
	}

	public String getNumberResult() {
		return number_from_result.getText().toString();
	}

	public boolean isShowTopLine() {
		return showTopLine;
	}

	public int getPostionAmPmTo() {
		return toAmPmDayFormat.getSelectedItemPosition();
	}

	public int getPostionAmPmFrom() {
		return fromAmPmDayFormat.getSelectedItemPosition();
	}

	public void setLayout(View layout) {
		this.layout = layout;
	}

	/**
	 * 0 and -1 both mean no value and clear the field. 1 to 9 gain a leading zero, so 7 shows
	 * "07". Any other value is written as is, so 12 shows "12" and -5 shows "-5".
	 */
	public void setNumberFromHour(int number_from1_hour) {
		if (number_from1_hour != -1 && number_from1_hour != 0) {
			if (String.valueOf(number_from1_hour).trim().length() == 1
					&& !(String.valueOf(number_from1_hour).trim().charAt(0) == '0'))
				this.number_from1_hour.setText("0" + number_from1_hour);
			else {
				this.number_from1_hour.setText(number_from1_hour + "");
			}
		} else {
			this.number_from1_hour.setText("");
		}
	}

	/**
	 * Prefixes "-", so "1:30" shows "-1:30", the form getNumberBreak parses back.
	 */
	public void setNumberBreak(String number_break) {
		this.number_break.setText("-"+number_break);
	}

	public int getNumberBreak() {
		// Expects the "-H:MM" text of setNumberBreak and converts it to minutes, so "-1:30" gives
		// 90. Text without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric part
		// throws NumberFormatException.
		String[] time = number_break.getText().toString().replace("-", "").split(":");
		int result = (Integer.parseInt(time[0]) * 60)
				+ (Integer.parseInt(time[1]));
		return result;
	}

	public String getNumberBreakString() {
		return number_break.getText().toString();
	}

	/**
	 * Same rules as setNumberFromHour. Because the watchers stay attached, setting the text here
	 * reaches CustTextWatcher as well.
	 */
	public void setNumberFromMin(int number_from1_min) {
		if (number_from1_min != -1 && number_from1_min != 0) {
			if (String.valueOf(number_from1_min).trim().length() == 1
					&& !(String.valueOf(number_from1_min).trim().charAt(0) == '0'))
				this.number_from1_min.setText("0" + number_from1_min);
			else {
				this.number_from1_min.setText(number_from1_min + "");
			}
		} else {
			this.number_from1_min.setText("");
		}
	}

	/**
	 * Ignored in 24-hour format. It reads the preference again instead of hoursFormat, so a format
	 * change after construction affects this call but not the spinner visibility set then.
	 */
	public void setPostionAmPmFrom(int position) {

		if (Pref.getInt(
				Pref.SaveParameters.PREF_HOURS_FORMATE, 0) == 0) {
			fromAmPmDayFormat.setSelection(position);
		}
	}

	public void setPostionAmPmTo(int position) {

		if (Pref.getInt(
				Pref.SaveParameters.PREF_HOURS_FORMATE, 0) == 0) {
			toAmPmDayFormat.setSelection(position);
		}
	}

	public void setNumberToHour(int number_from2_hour) {
		if (number_from2_hour != -1 && number_from2_hour != 0) {
			if (String.valueOf(number_from2_hour).trim().length() == 1
					&& !(String.valueOf(number_from2_hour).trim().charAt(0) == '0'))
				this.number_from2_hour.setText("0" + number_from2_hour);
			else {
				this.number_from2_hour.setText(number_from2_hour + "");
			}
		} else {
			this.number_from2_hour.setText("");
		}
	}

	public void setNumberToMin(int number_from2_min) {
		if (number_from2_min != -1 && number_from2_min != 0) {
			if (String.valueOf(number_from2_min).trim().length() == 1
					&& !(String.valueOf(number_from2_min).trim().charAt(0) == '0'))
				this.number_from2_min.setText("0" + number_from2_min);
			else {
				this.number_from2_min.setText(number_from2_min + "");
			}
		} else {
			this.number_from2_min.setText("");
		}
	}

	/**
	 * Writes nothing when either part is -1, leaving the previous result. Otherwise it shows hours
	 * and minutes, each passed through Util.trim with width 2 and joined by a colon.
	 */
	public void setNumberResult(int[] time) {
		if (time[0] != -1 && time[1] != -1)

			number_from_result.setText(Util
					.trim(String.valueOf(time[0]), 2)
					+ ":"
					+ Util
							.trim(String.valueOf(time[1]), 2));
	}

	/**
	 * Sets the text directly; calc uses this overload with the output of Util.getTime.
	 */
	public void setNumberResult(String time_value) {
		number_from_result.setText(time_value);
	}

	/**
	 * Clears the four fields and the result, and each setText reaches the attached
	 * CustTextWatcher. Spinner positions, the break text and calcMas are left as they are.
	 */
	public void clearRow() {
		number_from1_hour.setText("");
		number_from1_min.setText("");
		number_from2_hour.setText("");
		number_from2_min.setText("");
		number_from_result.setText("");
	}

}
