/*
 * Maps an exit plugin result onto the exit callback: OK confirms the exit and CANCEL cancels it.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ExitResultHandler implements PluginResultHandler
{

	ExitResultHandler(final Skynet.ExitCallback cb)
	{
		super();
		this.cb = cb;
	}

	@Override
	public final void onHandlePluginResult(final PluginResult result)
	{
		if (result.getStatus() == PluginResult.Status.OK)
		{
			// A null callback is allowed and just drops the result. Statuses other than OK and
			// CANCEL call nothing at all.
			if (this.cb != null)
			{
				this.cb.onExitConfirmed();
			}
		}
		else if (result.getStatus() == PluginResult.Status.CANCEL)
		{
			if (this.cb != null)
			{
				this.cb.onExitCanceled();
			}
		}
	}

	final Skynet.ExitCallback cb;
}
