/*
 * Asks the "weixin" plugin for the share count; run hands it a Skynet$62$1 built on this object so
 * the reply can reach the stored callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.leisure.interfaces.WeixinInterface;

final class Skynet$62 implements Runnable 
{
	final Skynet.SkynetCallBack callback;
	
	Skynet$62(Skynet.SkynetCallBack callback)
	{
		this.callback = callback;
	}
	
	public final void run()
	{
		WeixinInterface wi = (WeixinInterface)PluginManager.getDefault(null).findPlugin("weixin");
		wi.getWeixinShareCount(new Skynet$62$1(this));
	}
}
