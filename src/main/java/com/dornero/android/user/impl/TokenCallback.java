/*
 * Receives the outcome of the Sina token fetch. On success it clears autoLoginStarted, puts the
 * token key and secret into an OK PluginResult, and posts a ResultDeliverer through the plugin to
 * hand it on.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PluginResult;

import java.util.HashMap;
import java.util.Map;

final class TokenCallback implements
		SinaUserPlugin.LoginCallback {
	/**
	 * 获取TOKEN的回调
	 **/
	TokenCallback(SinaUserPlugin paramSinaUserPlugin) {
		sinaUserPlugin = paramSinaUserPlugin;
	}

	@Override
	public final void onLoginResult(boolean paramBoolean,
			String paramString1, String paramString2) {
		if (paramBoolean) {
			sinaUserPlugin.autoLoginStarted = false;
			Map<String, Object> localHashMap = new HashMap<String, Object>();
			localHashMap.put("token_key", paramString1);
			localHashMap.put("token_secret", paramString2);
			PluginResult localPluginResult = new PluginResult(
					PluginResult.Status.OK, localHashMap);
			// 发送消息
			sinaUserPlugin.plugin.post(new ResultDeliverer(this,
					localPluginResult));
		}
		// This loop works as an if: it returns unless autoLoginStarted is true. A success has just
		// cleared the flag, so switchMain runs only for a failed login while an auto-login is in
		// progress.
		while (!sinaUserPlugin.autoLoginStarted) {
			return;
		}
		sinaUserPlugin.switchMain();
	}

	final SinaUserPlugin sinaUserPlugin;
}
