package com.dornero.android.user.preventInfatuate;

import android.view.View;

/**
 * A tap on the anti-addiction tip closes its popup.
 */
final class TipClickListener implements View.OnClickListener {
	final ShowTipRunnable runnable;

	TipClickListener(ShowTipRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public void onClick(View v) {
		// The window may be null or already closed; only a showing tip is dismissed.
		if (runnable.manager.tipWindow != null && runnable.manager.tipWindow.isShowing()) {
			runnable.manager.tipWindow.dismiss();
		}
	}
}
