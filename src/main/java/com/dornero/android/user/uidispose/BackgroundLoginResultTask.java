/*
 * Handles the PluginResult of the dialog's background login, which reaches it through
 * AutoLoginDialog$4$1. It does nothing once the dialog's autoLogin flag is set. On OK it reports
 * event 1008; when SDK_TYPE is 1 it also copies the helper's last user name, token and secret into
 * the dialog's account and saves that account through MultiAccountManager. On failure it may toast
 * the message and then reopens the login view. Either way the dialog is dismissed.
 */
package com.dornero.android.user.uidispose;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.utils.LogUtil;
import com.dornero.android.user.helper.MultiAccountManager;

import org.json.JSONObject;

final class BackgroundLoginResultTask implements Runnable {
	final AutoLoginDialog$4$1 callback;
	final PluginResult result;

	BackgroundLoginResultTask(AutoLoginDialog$4$1 callback, PluginResult result) {
		this.callback = callback;
		this.result = result;
	}

	@Override
	public final void run() {
		// autoLogin is set by the switch-button listeners just before they dismiss, so a result
		// that arrives after the user switched away is ignored.
		if (!callback.owner.dialog.autoLogin) {
			boolean show = true;
			if (result.getStatus() == PluginResult.Status.OK) {
				DsStateAPI.onActionReportEvent(Integer.valueOf(1008));
				LogUtil.d(callback.owner.dialog.logTag, "后台登陆成功" + result.getMessage());
				if (SkynetConfig.SDK_TYPE == 1) {
					callback.owner.dialog.account.username = this.callback.owner.dialog.plugin
							.getUserHelper().getLastUname();
					callback.owner.dialog.account.token = this.callback.owner.dialog.plugin
							.getUserHelper().getToken();
					callback.owner.dialog.account.secret = this.callback.owner.dialog.plugin
							.getUserHelper().getSecret();
					MultiAccountManager.getInstance().savePrivateAccount(
							this.callback.owner.dialog.plugin.getApplicationContext(),
							this.callback.owner.dialog.account);
				}
			} else {
				LogUtil.d(callback.owner.dialog.logTag, "后台登陆失败" + result.getMessage());
				try {
					// The failure message is parsed as JSON, and a "result" object whose "code" is
					// 1 suppresses the toast. Any other shape keeps show true, including a message
					// that is not JSON at all, whose exception is printed only in debug builds.
					if (new JSONObject(result.getMessage()).has("result")) {
						Object obj = (new JSONObject(result.getMessage())).get("result");
						if (!(obj instanceof JSONObject)) {
						} else {
							JSONObject json = (JSONObject) obj;
							if (json.getInt("code") != 1) {
							} else {
								show = false;
							}
						}
					}
				} catch (Exception e) {
					if (SkynetConfig.DEBUG_VERSION) {
						e.printStackTrace();
					}
				}
				if (show)
					this.callback.owner.dialog
							.postOnUiThread(this.result.getMessage());
				// The login view is reopened whether or not the toast was suppressed.
				this.callback.owner.dialog.plugin.showLoginView();
			}
			this.callback.owner.dialog.dismiss();
		}
	}
}
