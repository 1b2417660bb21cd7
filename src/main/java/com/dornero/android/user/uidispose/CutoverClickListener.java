/*
 * Click handler for the account-login switch button. It sets autoLogin so pending result handlers
 * skip their work, and flags UserPlugin to show the login view. It then cancels the guest, ledou
 * and default login tasks posted to the plugin, opens the login view and dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.impl.UserPlugin;

final class CutoverClickListener implements View.OnClickListener {
	final AutoLoginDialog dialog;

	CutoverClickListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		LogUtil.d(this.dialog.logTag, "initAccountLoginUI cutoverButton click");
		DsStateAPI.onActionReportEvent(Integer.valueOf(1009));
		this.dialog.autoLogin = true;
		UserPlugin.getInstance().isUserPluginShowLoginView = true;
		this.dialog.plugin.removeCallbacks(this.dialog.guestLoginTask);
		this.dialog.plugin.removeCallbacks(this.dialog.ledouLoginTask);
		this.dialog.plugin.removeCallbacks(this.dialog.defaultLoginTask);
		this.dialog.plugin.showLoginView();
		this.dialog.dismiss();
	}
}
