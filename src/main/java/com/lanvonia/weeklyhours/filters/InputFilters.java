package com.lanvonia.weeklyhours.filters;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputFilters {

	/**
	 * Rejects edits that would make the field anything but 01-12 in its first two characters.
	 * Deleting, or leaving a single character, is always allowed.
	 */
	public static InputFilter hoursFilter = new InputFilter() {
		// Returning null keeps the edit and returning "" drops it, so the field never holds a
		// rejected value.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.length() == 0)
				return null;// keep original

			// Builds the text as it would read after the edit: what is before dstart, the new
			// chars, then what is after dend. Typing "2" after "1" gives "12".
			String newValue = dest.toString().substring(0, dstart)
					+ source.toString().substring(start, end)
					+ dest.toString().substring(dend, dest.length());

			boolean isMatched = true;// flag for match

			// One character cannot be judged yet, so "0" or "1" may still be typed as a first
			// digit.
			if (!(newValue.length() > 1))
				return null;

			// Make sure that updated hours field value matches Defined
			// properties

			// second digit of the resulting hour value
			char secondDigit = newValue.charAt(1);

			// case of starting with 0 nad ending with 1-9
			if (newValue.charAt(0) == '0')
				isMatched = isMatched && (secondDigit >= '1' && secondDigit <= '9');
			// case of starting with 1 and ending with 0-2
			else if (newValue.charAt(0) == '1')
				isMatched = isMatched && (secondDigit >= '0' && secondDigit <= '2');
			else
				isMatched = false;

			return (isMatched) ? null : "";
		}
	};

	/**
	 * Same scheme for 24-hour input: 01-09, 10-19 and 20-23 are accepted. "00" and "24" are
	 * rejected.
	 */
	public static InputFilter _24hoursFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			if (source.length() == 0)
				return null;// keep original

			String newValue = dest.toString().substring(0, dstart)
					+ source.toString().substring(start, end)
					+ dest.toString().substring(dend, dest.length());

			boolean isMatched = true;// flag for match

			// Any character after the second one is never checked.
			if ((newValue.length() > 1)) {
				// second digit of the resulting hour value
				char secondDigit = newValue.charAt(1);

				// case of starting with 0 and ending with 1-9
				if (newValue.charAt(0) == '0')
					isMatched = isMatched && (secondDigit >= '1' && secondDigit <= '9');
				// case of starting with 1 and ending with 0-9
				else if (newValue.charAt(0) == '1')
					isMatched = isMatched && (secondDigit >= '0' && secondDigit <= '9');
				// case of starting with 2 and ending with 0-3
				else if (newValue.charAt(0) == '2')
					isMatched = isMatched && (secondDigit >= '0' && secondDigit <= '3');
				else
					isMatched = false;

			}

			return (isMatched) ? null : "";
		}
	};

	/**
	 * Accepts the edit only when the first character is 0-5, so "59" passes and "60" is dropped.
	 */
	public static InputFilter minutsFilter = new InputFilter() {
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			try {
				if (source.length() == 0)
					return null;// keep original

				String newValue = dest.toString().substring(0, dstart)
						+ source.toString().substring(start, end)
						+ dest.toString().substring(dend, dest.length());

				boolean isMatched = true;// flag for match

				if ((newValue.length() > 1)) {
					// second digit of the resulting minutes value
					char secondDigit = newValue.charAt(1);

					// case of starting with 0-5
					if ((newValue.charAt(0) >= '0' && newValue
							.charAt(0) <= '5')) {
						// case when both digits are 0 or one is 0
						if (newValue.charAt(0) == '0'|| secondDigit == '0')
							isMatched = isMatched;
						// case of ending with 1-9
						else
							isMatched = isMatched
									&& (secondDigit >= '1' && secondDigit <= '9');
					} else
						isMatched = false;
				}
				return (isMatched) ? null : "";
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}
	};

	/**
	 * Allows only the ASCII digits 0-9. One non-digit in a pasted chunk drops the whole chunk.
	 */
	public static InputFilter decimalFilter = new InputFilter() {

		Pattern p = Pattern.compile("[0-9]");

		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			// A deletion has start == end, so the loop does not run and the edit is kept.
			for (int i = start; i < end; i++) {
				Matcher m = p.matcher(String.valueOf(source.charAt(i)));
				if (!m.matches())
					return "";
			}

			return null;
		}
	};

}
