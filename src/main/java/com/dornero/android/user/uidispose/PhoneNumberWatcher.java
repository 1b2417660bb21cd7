/*
 * Formats the phone field as 3-4-4 digit groups. A space is added after the 3rd and 7th digit
 * while typing, and deleting that space also removes the digit before it. beforeTextChanged
 * records the old length that onTextChanged compares against.
 */
package com.dornero.android.user.uidispose;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

final class PhoneNumberWatcher implements TextWatcher {
    final PhoneRegisterUI owner;
	private int previousLength = 0;

	PhoneNumberWatcher(PhoneRegisterUI owner){
	    this.owner = owner;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// E.g. typing '8' into '13' gives length 3 after length 2, so the text becomes '138 '.
		// Backspacing '138 ' gives '138' after length 4, so it becomes '13'. setText re-enters
		// this watcher, but the resulting lengths 4 and 2 trigger nothing.
		if ((s.length() == 3) || (s.length() == 8)) {
			if (this.previousLength > s.length())
				owner.phoneInput.setText(s.subSequence(0, s.length() - 1));
			else {
				owner.phoneInput.setText(s + " ");
			}
			owner.phoneInput.postInvalidate();
			Editable text = owner.phoneInput.getText();
			if ((text instanceof Spannable))
				Selection.setSelection((Spannable)text, text.length());
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		this.previousLength = s.length();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
