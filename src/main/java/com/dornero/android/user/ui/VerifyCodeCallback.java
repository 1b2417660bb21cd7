/*
 * Handles the reply to a verification-code request from BindPhoneDialog: it logs the reply and, on
 * success, signals the dialog's handler with the clicked action's id.
 */
package com.dornero.android.user.ui;

import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class VerifyCodeCallback implements ResponseCallback {
	final BindPhoneDialog.ActionClickListener verifyContext;

	VerifyCodeCallback(BindPhoneDialog.ActionClickListener verifyContext) {
		this.verifyContext = verifyContext;
	}

	@Override
	public final void onSuccess(Object object) {
		Log.e(verifyContext.outer.tag, "success=" + object.toString());
		// Success is recognised only when the reply text contains "success"; otherwise nothing
		// further happens and no toast is shown.
		if (object.toString().contains("success")) {
			Log.e(verifyContext.outer.tag, "获取验证码成功");
			verifyContext.outer.handler.sendEmptyMessage(verifyContext.actionId);
		}
	}

	@Override
	public final void onFail(ServerError error) {
		Log.e(verifyContext.outer.tag, error.toString());
		if (error.err_code != -1) {
			verifyContext.outer.plugin.makeToast(error.toString());
		} else {
			verifyContext.outer.plugin.makeToast(verifyContext.outer.plugin
					.getResourceManager().getString("dgc_get_code_error"));
		}
	}
}
