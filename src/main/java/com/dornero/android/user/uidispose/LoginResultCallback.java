/*
 * Relays a verify-code listener result into a LoginResultTask posted on the plugin, so status and
 * message are handled in that task instead of inside the callback.
 */
package com.dornero.android.user.uidispose;

import com.dornero.android.user.impl.UserPlugin;

final class LoginResultCallback implements UserPlugin.VerifyCodeListener {
	final AutoLoginRunnable owner;

	LoginResultCallback(AutoLoginRunnable owner) {
		this.owner = owner;
	}

	@Override
	public final void onVerifyCodeResult(int status, String message) {
		owner.loginPanel.plugin.post(new LoginResultTask(this, status, message));
	}
}
