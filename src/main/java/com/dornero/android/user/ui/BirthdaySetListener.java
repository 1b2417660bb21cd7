package com.dornero.android.user.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.s1.lib.utils.LogUtil;

/**
 * Date picked in the birthday picker of the user-name dialog (month is 0-based); the dialog has
 * no birthday field, so the date is only logged.
 */
final class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	final BirthdayClickListener listener;

	BirthdaySetListener(BirthdayClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months run 0 to 11, hence the +1: a picked 2000, month 2, day 5 logs as
		// 2000-3-5.
		LogUtil.d(listener.dialog.tag, "birthday " + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	}
}
