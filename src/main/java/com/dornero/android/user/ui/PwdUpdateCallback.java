/*
 * Handles the server reply to SetPwdDialog's password change: both outcomes log a tracking event
 * and show a toast, and only success updates cached state and closes the dialog.
 */
package com.dornero.android.user.ui;

import android.widget.Toast;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class PwdUpdateCallback implements ResponseCallback
{
	final SetPwdDialog dialog;

	PwdUpdateCallback(SetPwdDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void onSuccess(Object object)
	{
			DsStateAPI.onActionReportEvent(Integer.valueOf(4021));

			Toast.makeText(dialog.activity, dialog.plugin.getResourceManager().getString("string_modify_pwd_success"), 0).show();

			dialog.plugin.getAccountInfo(null, false, false);
			// The null check skips the flag when no privacy info is cached.
			if (dialog.plugin.getPrivacyInfo() != null && !dialog.plugin.getPrivacyInfo().has_password)
			{
				dialog.plugin.getPrivacyInfo().has_password = true;
			}
			dialog.dismiss();
	}

	public final void onFail(ServerError error)
	{
		DsStateAPI.onActionReportEvent(Integer.valueOf(4022));

		// An err_code of -1 shows the generic failure text; other codes show the server error
		// itself.
		if (error.err_code != -1)
		{
			dialog.plugin.makeToast(error.toString());
		}
		else
		{
			dialog.plugin.makeToast(dialog.plugin.getResourceManager().getString("string_modify_pwd_fail"));
		}
	}
}
