/*
 * Closes the payment dialog when the back icon is clicked, then clears the shared static dialog
 * reference.
 */
package com.ixlavik.android.yeepay;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final CardPayDialog owner;

	CloseClickListener(CardPayDialog owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.dialog.dismiss();
		owner.dialog = null;
	}
}
