/*
 * Stores the protection info reply on the panel and picks the next recovery page. With neither a
 * mobile number nor a question, it shows service contact. A mobile equal to the typed account goes
 * to the phone reset page. Otherwise a security question wins over a mobile. The last branch first
 * replaces the account name with the mobile number, then goes to the phone reset page.
 */
package com.dornero.android.user.ui;

import android.text.TextUtils;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class ProtectInfoCallback implements ResponseCallback {
	
	ProtectInfoCallback(FindBackPwdPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onSuccess(Object object) {
		panel.protectInfo = ((FindBackPwdPanel.ProtectInfo) object);
		if (TextUtils.isEmpty(panel.protectInfo.mobile)&&TextUtils.isEmpty(panel.protectInfo.security_question)) {
			DsStateAPI.onActionReportEvent(1051);
			panel.showServiceContact();
		} else if(!TextUtils.isEmpty(panel.protectInfo.mobile)&&panel.accountName.equals(panel.protectInfo.mobile)){
			DsStateAPI.onActionReportEvent(1052);
			panel.showResetPasswordPage();
		}else if(!TextUtils.isEmpty(panel.protectInfo.security_question)){
			DsStateAPI.onActionReportEvent(1053);
			panel.showSecurityQuestionPage();
		}else if(!TextUtils.isEmpty(panel.protectInfo.mobile)){
			DsStateAPI.onActionReportEvent(1052);
			panel.accountName = panel.protectInfo.mobile;
			panel.showResetPasswordPage();
		}
	}

	@Override
	public final void onFail(ServerError error) {
		panel.plugin.makeToast(error.toString());
	}

	final FindBackPwdPanel panel;
}
