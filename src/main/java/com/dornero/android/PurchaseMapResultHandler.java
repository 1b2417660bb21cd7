/*
 * Reports a purchase result. OK passes the message to onPurchaseSucceeded, and other statuses read
 * identifier and errorMsg from the raw Map.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

final class PurchaseMapResultHandler implements PluginResultHandler
{
	PurchaseMapResultHandler(final Skynet.PurchaseCallback cb)
	{
		super();
		this.cb = cb;
	}
	
	@Override
	public final void onHandlePluginResult(final PluginResult result)
	{
		if (PluginResult.Status.OK == result.getStatus())
		{
			this.cb.onPurchaseSucceeded(result.getMessage());
		}
		else
		{
			// A missing key passes null, and a payload that is not a Map throws
			// ClassCastException.
			final Map map = (Map) result.getRawMessage();
			this.cb.onPurchaseFailed((String) map.get("identifier"), (String) map.get("errorMsg"));
		}
	}
	final Skynet.PurchaseCallback cb;
}
