/*
 * Runnable that finishes a login with a given result: it closes the plugin's loginDialog, then
 * passes the PluginResult to resultHandler.
 */
package com.dornero.android.user.impl;

import com.s1.lib.plugin.PluginResult;

final class ResultDeliverer implements Runnable {
	ResultDeliverer(TokenCallback tokencallback,
			PluginResult paramPluginResult) {
		tokenCallback = tokencallback;
		pluginResult = paramPluginResult;
	}

	/**
	 * 发送消息内部类
	 **/
	public final void run() {
		try {
			// Any failure here, such as a null loginDialog, is swallowed so that the result is
			// still delivered.
			tokenCallback.sinaUserPlugin.loginDialog.dismiss();
		} catch (Exception localException) {
		}
		tokenCallback.sinaUserPlugin.resultHandler
				.onHandlePluginResult(pluginResult);
	}

	final PluginResult pluginResult;
	final TokenCallback tokenCallback;
}
