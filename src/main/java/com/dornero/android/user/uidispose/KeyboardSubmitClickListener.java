/*
 * Handles the phone verification submit button. It hides the soft keyboard and stores the entered
 * number on the controller with all spaces stripped. It submits the number only when InputHelper
 * accepts it.
 */
package com.dornero.android.user.uidispose;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dornero.android.user.input.InputHelper;

final class KeyboardSubmitClickListener implements View.OnClickListener {
	KeyboardSubmitClickListener(PhoneVerifyController owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) this.owner.context
				.getSystemService("input_method");
		try {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception ignored) {
		}
		// Spaces inside the number are removed as well, e.g. " 12 34 " becomes "1234".
		this.owner.phone = this.owner.phoneInput.getText().toString().trim().replaceAll(" ", "");
		if (InputHelper.validatePhone(this.owner.context, this.owner.phone))
			this.owner.submitPhone(this.owner.phone);
	}

	final PhoneVerifyController owner;
}
