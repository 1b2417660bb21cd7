/*
 * Click handler for the machine-login switch button. It sets autoLogin so late results are
 * ignored, clears UserPlugin's show-login-view flag and cancels the pending autoLoginTask. It then
 * opens the login view and dismisses the dialog.
 */
package com.dornero.android.user.uidispose;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.impl.UserPlugin;

final class MachineLoginClickListener implements View.OnClickListener {
	final AutoLoginDialog dialog;

	MachineLoginClickListener(AutoLoginDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.autoLogin = true;
		// Unlike the account-login switch, this leaves isUserPluginShowLoginView false.
		UserPlugin.getInstance().isUserPluginShowLoginView = false;
		LogUtil.d(this.dialog.logTag, "initMachineLoginUI cutoverButton click");
		DsStateAPI.onActionReportEvent(Integer.valueOf(1009));
		this.dialog.plugin.removeCallbacks(this.dialog.autoLoginTask);
		this.dialog.plugin.showLoginView();
		this.dialog.dismiss();
	}
}
