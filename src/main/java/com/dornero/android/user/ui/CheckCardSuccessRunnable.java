/*
 * Finishes a successful card check on the main handler. It adds code, msg and is_adult to
 * owner.extraInfo, reports OK with it, closes the dialog and toasts the server message.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.widget.Toast;

import com.s1.lib.plugin.PluginResult;
import com.dornero.android.user.uidispose.WelcomeToast;

final class CheckCardSuccessRunnable implements Runnable
{

	CheckCardSuccessRunnable(CheckCardRunnable checkcardrunnable, String code_,
			String isAdult_)
	{
		parent = checkcardrunnable;
		code = code_;
		isAdult = isAdult_;
	}

	public final void run()
	{
		parent.owner.extraInfo.addProperty("code", code);
		parent.owner.extraInfo.addProperty("msg", parent.owner.sessionId);
		parent.owner.extraInfo.addProperty("is_adult", isAdult);
		parent.owner.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, parent.owner.extraInfo));
		Log.d(parent.owner.tag, "run:WelcomePage");

		parent.owner.cancel();
		Toast.makeText(parent.owner.activity, parent.owner.sessionId,
				Toast.LENGTH_LONG).show();

		// The welcome toast appears only in portrait; in landscape only the message toast is
		// shown.
		if (!parent.owner.landscape) {
			WelcomeToast toast = new WelcomeToast(parent.owner.activity);
			toast.show();
		}
	}

	private final CheckCardRunnable parent;
	private final String code;
	private final String isAdult;
}
