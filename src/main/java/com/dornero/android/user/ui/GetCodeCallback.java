/*
 * Handles the reply to the get-code request. A reply whose text contains "success" disables the
 * button and starts a 120-step countdown, and a failure is shown as a toast.
 */
package com.dornero.android.user.ui;

import android.graphics.Color;
import android.util.Log;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class GetCodeCallback implements ResponseCallback {
	GetCodeCallback(GetCodeClickListener listener) {
		this.outer = listener;
	}

	public final void onSuccess(Object object) {
		Log.e(outer.outer.tag, "success=" + object.toString());
		if (object.toString().contains("success")) {
			Log.e(outer.outer.tag, "获取验证码成功");
			this.outer.outer.getCodeButton.setEnabled(false);
			this.outer.outer.getCodeButton
					.setTextColor(Color.parseColor("#999999"));
			this.outer.outer.sendDelayedMessage(120);
		}

	}

	public final void onFail(ServerError serverError) {
		// An err_code of -1 gets the generic localized error text; any other code shows the server
		// error's own text.
		if (serverError.err_code != -1) {
			this.outer.outer.plugin.makeToast(serverError.toString());

		} else {
			this.outer.outer.plugin.makeToast(this.outer.outer.plugin
					.getString("dgc_get_code_error"));
		}

	}

	private final GetCodeClickListener outer;
}
