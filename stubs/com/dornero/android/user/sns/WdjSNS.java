// Stand-in for the SDK's adapter to the Wandoujia channel's own sign-in
// (com.dornero.android.user.sns.WdjSNS), which SkynetSns reaches by reflection. SanGuo's build does
// not carry the Wandoujia channel and this device has no Wandoujia sign-in: a logout answers an error.
package com.dornero.android.user.sns;

import android.content.Context;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

public class WdjSNS {

	public void doWdjLogout(Context context, PluginResultHandler handler) {
		doLogout(context, handler);
	}

	public void doLogout(Context context, PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no Wandoujia sign-in on this device"));
	}
}
