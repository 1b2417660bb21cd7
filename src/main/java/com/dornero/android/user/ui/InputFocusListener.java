/*
 * Marks the given row selected while the watched view has focus; on gaining focus it also moves
 * the password field's cursor to the end of its text.
 */
package com.dornero.android.user.ui;

import android.view.View;
import android.widget.LinearLayout;

final class InputFocusListener implements View.OnFocusChangeListener {

	final LoginDialog dialog;
	final LinearLayout layout;

	InputFocusListener(final LoginDialog dialog, final LinearLayout layout) {
		this.dialog = dialog;
		this.layout = layout;
	}

	public final void onFocusChange(final View view, final boolean next) {
		if (next) {
			layout.setSelected(true);
			dialog.passwordInput.setSelection(dialog.passwordInput.getText().length());
		} else {
			layout.setSelected(false);
		}
	}

}
