/*
 * Handles the server reply to saving a security question: success logs a tracking event and stores
 * the question, and failure logs another event and shows a toast.
 */
package com.dornero.android.user.ui;

import com.dsstate.track.DsStateAPI;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;

final class SafeQuestionSaveCallback implements ResponseCallback
{
	final SafeQuestionDialog dialog;
	final String question;

	SafeQuestionSaveCallback(SafeQuestionDialog dialog, String question)
	{
		this.dialog = dialog;
		this.question = question;
	}

	public final void onSuccess(Object object)
	{
		DsStateAPI.onActionReportEvent(Integer.valueOf(4041));

		// Both the plugin's cached privacy info and the dialog's own copy take the new question
		// before the success view is shown.
		dialog.plugin.getPrivacyInfo().security_question = question;
		dialog.securityQuestion = question;
		dialog.showBindSuccess();
	}

	public final void onFail(ServerError error)
	{
		DsStateAPI.onActionReportEvent(Integer.valueOf(4042));
		if (error.err_code != -1)
		{
			dialog.plugin.makeToast(error.toString());
		}
		else
		{
			dialog.plugin.makeToast(dialog.plugin
					.getString("string_modify_mb_fail"));
		}
	}
}
