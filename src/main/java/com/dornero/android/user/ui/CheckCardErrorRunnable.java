/*
 * Shows the failure text that CheckCardRunnable left in owner.sessionId as a long toast; it runs
 * when the dialog's main handler runs it.
 */
package com.dornero.android.user.ui;

import android.util.Log;
import android.widget.Toast;

final class CheckCardErrorRunnable implements Runnable
{

	CheckCardErrorRunnable(CheckCardRunnable checkcardrunnable)
	{
		parent = checkcardrunnable;
	}

	public final void run()
	{
		Log.d(parent.owner.tag, "ERROR  code :");
		Toast.makeText(parent.owner.activity, parent.owner.sessionId,
				Toast.LENGTH_LONG).show();

	}

	final CheckCardRunnable parent;
}
