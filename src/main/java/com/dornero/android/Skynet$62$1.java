/*
 * Handles the share-count reply for Skynet$62: on OK the plugin's message text goes to
 * onSucceeded, otherwise the status name goes to onFailed; a null callback skips both.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$62$1 implements PluginResultHandler 
{
	final Skynet$62 outer;
	
	Skynet$62$1(Skynet$62 outer)
	{
		this.outer = outer;
	}
	
	public void onHandlePluginResult(PluginResult result)
	{
		if (result.getStatus() == PluginResult.Status.OK)
		{
			if (outer.callback != null)
				outer.callback.onSucceeded(result.getMessage());
		}
		else if (outer.callback != null)
			outer.callback.onFailed(result.getStatus().name());
	}
}
