// Stand-in for the SDK's adapter to the Baidu Duoku channel's own sign-in
// (com.dornero.android.user.sns.DKSNS), which SkynetSns's logout reaches by reflection. SanGuo's
// build does not carry the Duoku channel and this device has no Duoku sign-in: a logout answers an error.
package com.dornero.android.user.sns;

import android.content.Context;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

public class DKSNS {

	public void doLogout(Context context, PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no Duoku sign-in on this device"));
	}
}
