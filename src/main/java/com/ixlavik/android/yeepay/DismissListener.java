/*
 * Forwards every dismissal of the payment dialog to the stored callback, and does nothing when no
 * callback was given.
 */
package com.ixlavik.android.yeepay;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final CardPayDialog owner;

	DismissListener(CardPayDialog owner){
		this.owner = owner;

	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		if (this.owner.listener != null)
			this.owner.listener.onDismissed();
	}

}
