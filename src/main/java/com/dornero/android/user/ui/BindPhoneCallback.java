/*
 * Handles the server's reply to a phone-binding request. On failure it reports an action event and
 * toasts the server error, or a generic failure text when err_code is -1. On success it reports a
 * different event and toasts success. It then marks the cached privacy info as mobile-activated
 * with this number and switches the dialog to its bound view.
 */
package com.dornero.android.user.ui;

import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class BindPhoneCallback implements ResponseCallback {

	final BindPhoneDialog owner;
	final String			phone;

	BindPhoneCallback(final BindPhoneDialog owner, String phone) {
		this.owner = owner;
		this.phone = phone;
	}

	public final void onFail(final ServerError serverError) {
		DsStateAPI.onActionReportEvent(4033);
		if(serverError.err_code != -1){
			owner.plugin.makeToast(serverError.toString());
		}else{
			owner.plugin.makeToast(owner.plugin.getResourceManager().getString("string_bind_phone_fail"));
		}
	}

	public final void onSuccess(final Object common) {
		DsStateAPI.onActionReportEvent(4032);
		Toast.makeText(owner.activity, owner.plugin.getResourceManager().getString("string_bind_phone_success"),
				Toast.LENGTH_SHORT).show();
		owner.plugin.getPrivacyInfo().is_mobile_activate = true;
		owner.plugin.getPrivacyInfo().mobile = phone;
		owner.showBoundView();
	}

}
