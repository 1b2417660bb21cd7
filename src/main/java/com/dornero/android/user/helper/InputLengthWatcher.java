package com.dornero.android.user.helper;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入框的字数，超出部分删除。
 */
final class InputLengthWatcher implements TextWatcher {

	private final int limit;

	InputLengthWatcher(DialogViewHelper helper, int limit) {
		this.limit = limit;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > limit) {
			// Deleting inside afterTextChanged calls the watcher again; that second pass finds the
			// length at the limit and stops.
			s.delete(limit, s.length());
		}
	}
}
