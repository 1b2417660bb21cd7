// Stand-in for the channel's Tencent MSDK sign-in plug-in (com.yyb.talvetro.plugin.SdkPluginMSDK),
// which the "noUi" plug-in reaches by reflection for the signed-in QQ / WeChat user's own info. This
// device has no MSDK sign-in (no QQ or WeChat account signed in through MSDK), so there is no user
// to describe: queryMyInfo answers an error, as MSDK does when it holds no login.
package com.yyb.talvetro.plugin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

public class SdkPluginMSDK {

	public void queryMyInfo(PluginResultHandler handler) {
		handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, "no QQ or WeChat user signed in through MSDK"));
	}
}
