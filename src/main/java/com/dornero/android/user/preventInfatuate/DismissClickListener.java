/*
 * Click listener that dismisses the dialog it was given; PreventInfatuateDialog sets one on its
 * confirm button.
 */
package com.dornero.android.user.preventInfatuate;

import android.view.View;

final class DismissClickListener implements android.view.View.OnClickListener {

	private final PreventInfatuateDialog dialog;
	
	DismissClickListener(PreventInfatuateDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
