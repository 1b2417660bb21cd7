/*
 * Handles the reply to a password change. On success it clears the saved tokens and logs in again
 * through the first login dialog with the account name and new password; on failure it shows a
 * toast.
 */
package com.dornero.android.user.ui;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.dornero.android.user.impl.LoginDialogAction;

final class ModifyPasswordCallback implements ResponseCallback {
	ModifyPasswordCallback(FindBackPwdPanel panel) {
		this.outer = panel;

	}

	public final void onSuccess(Object object) {
		this.outer.plugin.makeToast(this.outer.plugin
				.getString("string_modify_pwd_success"));

		// The stored tokens are cleared first, so the login that follows starts without the
		// previous tokens.
		this.outer.plugin.getUserHelper().saveTokens(null, null);
		if (this.outer.plugin.userLoginDialogs.get(0) != null) {
			LoginDialogAction loginAction = LoginDialogAction.create(this.outer.plugin);
			loginAction
					.setDialog(this.outer.plugin.userLoginDialogs
							.get(0));
			loginAction.loginWithAccount(this.outer.accountName,
					this.outer.newPassword);

		}

	}

	public final void onFail(ServerError serverError) {
		// -1 selects the generic localized failure text; other codes show the server error text.
		if (serverError.err_code != -1) {
			this.outer.plugin.makeToast(serverError.toString());

		} else {
			this.outer.plugin.makeToast(this.outer.plugin
					.getString("string_modify_pwd_fail"));
		}
	}

	private final FindBackPwdPanel outer;
}
