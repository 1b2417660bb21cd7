/*
 * Requests a verification code for the account's mobile number when the get-code button is
 * clicked.
 */
package com.dornero.android.user.ui;

import android.view.View;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ApiClient;

import java.util.HashMap;

/**
 * 获取验证码
 */
final class GetCodeClickListener implements View.OnClickListener {
	GetCodeClickListener(FindBackPwdPanel panel) {
		this.outer = panel;
	}

	public final void onClick(View paramView) {
		DsStateAPI
				.onActionReportEvent(Integer.valueOf(1054));
		// The button stays disabled while a countdown runs, so this check blocks repeat requests
		// until CountdownHandler2 enables it again at zero.
		if ((this.outer.checkMobileNotEmpty())
				&& (this.outer.getCodeButton.isEnabled())) {
			HashMap params = new HashMap();
			params.put("phone", this.outer.protectInfo.mobile);
			params.put("type", "getPassword");
			ApiClient.request("GET", "accounts/getCode", params, 256, null,
					new GetCodeCallback(this));
		}
	}

	final FindBackPwdPanel outer;

}
