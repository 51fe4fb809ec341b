/*
 * Watches an EditText and calls a listener whenever a text change leaves the field holding exactly
 * two characters. The listener receives the changed sequence and the watched field.
 */
package com.lanvonia.weeklyhours.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CustTextWatcher implements TextWatcher {

	private EditText txtView = null;
	private onFocusChangeListener listener;

	public CustTextWatcher(EditText txtView,
			onFocusChangeListener listener) {
		this.txtView = txtView;
		this.listener = listener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The length is read from the field, not from s. The check runs after every change, so
		// deleting text down to two characters also fires the listener.
		if (listener != null && txtView.getText().length() == 2) {
			listener.onFocusChange(s, txtView);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	
	public interface onFocusChangeListener {
		public void onFocusChange(CharSequence s, EditText view);
	}
}
