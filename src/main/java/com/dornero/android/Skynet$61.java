/*
 * Runs a Weixin red-package share through the "weixin" plugin and reports the outcome to an
 * optional callback. The constructor stores the share type, package count and callback, and run
 * passes them to sendWXRedPackageMessage with a handler that picks onSucceeded or onFailed.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResult.Status;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

final class Skynet$61 implements Runnable 
{
	final int redBagNum;
	final Skynet.CallBack callback;
	final int shareType;
	
	Skynet$61(int type, int redBagNum, Skynet.CallBack callback)
	{
		this.shareType = type;
		this.redBagNum = redBagNum;
		this.callback = callback;
	}
	
	public final void run()
	{
		WeixinInterface wi = (WeixinInterface)PluginManager.getDefault(null).findPlugin("weixin");
		wi.sendWXRedPackageMessage(shareType, redBagNum, new PluginResultHandler()
		{
			public void onHandlePluginResult(PluginResult result) 
			{
				if (result.getStatus() == Status.OK) 
				{
					// A null callback is allowed; the result is then dropped.
					if (callback != null)
						callback.onSucceeded();
				}
				else 
				{
					// Every non-OK status, cancel included, lands here, and the caller gets the
					// status enum's name rather than the plugin's message text.
					if (callback != null)
						callback.onFailed(result.getStatus().name());
				}
			}
		});
	}
}
