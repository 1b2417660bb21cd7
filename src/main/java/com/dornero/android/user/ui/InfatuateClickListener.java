package com.dornero.android.user.ui;

import android.view.View;

/**
 * A tap on the anti-addiction notice at the foot of the login dialog hides the notice.
 */
final class InfatuateClickListener implements View.OnClickListener {
	final LoginDialog dialog;

	InfatuateClickListener(LoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Hides the tapped view itself; GONE also frees its space in the layout.
		v.setVisibility(View.GONE);
	}
}
