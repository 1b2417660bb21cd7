/*
 * Hands the UserModuleInfo stored as the clicked view's tag to the login controller; a null or
 * other tag, or no controller, means nothing happens.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dornero.android.user.bean.UserModuleInfo;

final class AccountTagClickListener implements View.OnClickListener {

	final LoginDialog dialog;

	AccountTagClickListener(final LoginDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(final View view) {
		final Object obj = view.getTag();
		if (obj == null) {
			return;
		}
		if (!(obj instanceof UserModuleInfo)) {
			return;
		}
		if (dialog.loginController != null) {
			final UserModuleInfo accountModuleInfo = (UserModuleInfo) obj;
			dialog.loginController.onAccountSelected(accountModuleInfo);
		}
	}

}
