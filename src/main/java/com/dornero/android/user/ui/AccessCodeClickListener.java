/*
 * Routes clicks in the phone-binding dialog by view id. One id checks the phone, access code and
 * password fields and then starts binding. Another id cancels the dialog, and a third returns it
 * to its unbound view. All state lives on the owning dialog, whose fields this listener reads and
 * writes directly.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;
import android.view.View;

final class AccessCodeClickListener implements View.OnClickListener {

	final BindPhoneDialog owner;

	AccessCodeClickListener(final BindPhoneDialog paramBindPhoneDialog) {
		this.owner = paramBindPhoneDialog;
	}

	public final void onClick(final View view) {
		switch (view.getId()) {

		case 32772:

			owner.phoneNumber = owner.phoneInput.getText().toString().trim();
			if (owner.checkPhoneNotEmpty()) {
				// Each check stops at the first empty field and shows a toast, so bindAccount runs
				// only when all three values are non-empty after trimming.
				final String code = owner.codeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					owner.plugin.makeToast(owner.plugin.getResourceManager().getString("dgc_input_access_code"));
					return;
				}
				final String pwd = owner.passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					owner.plugin.makeToast(owner.plugin.getResourceManager().getString("dgc_input_present_pwd"));
					return;
				}
				owner.bindAccount(owner.phoneNumber, code, pwd);
			}
			break;

		case 20480:
			final long start = System.currentTimeMillis();
			owner.cancel();
			System.err.println("time=" + (System.currentTimeMillis() - start));
			break;

		case 32771:
			owner.showUnboundView();
			break;
		}
	}

}
