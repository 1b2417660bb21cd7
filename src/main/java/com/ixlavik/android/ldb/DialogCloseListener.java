/*
 * Dismiss listener for an LdbDialogUtil dialog that calls onPaySuccess on the util's listener
 * whenever the dialog closes, in any way, unless no listener is set.
 */
package com.ixlavik.android.ldb;

import android.content.DialogInterface;

final class DialogCloseListener implements DialogInterface.OnDismissListener {
	final LdbDialogUtil util;

	DialogCloseListener(LdbDialogUtil util) {
		this.util = util;
	}

	@Override
	public final void onDismiss( DialogInterface dialogInterface) {
		if (util.listener != null)
			util.listener.onPaySuccess();
	}

}
