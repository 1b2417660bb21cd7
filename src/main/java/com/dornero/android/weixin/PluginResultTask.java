/*
 * Carries one plugin result to a handler. postResult posts it to the main looper, so the handler
 * runs on the UI thread. A null handler drops the result without notice.
 */
package com.dornero.android.weixin;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PluginResultTask implements Runnable {

	PluginResultHandler handler;
	PluginResult msg;
	ShareTemplateManager mgr;
	
	PluginResultTask(ShareTemplateManager mgr,PluginResultHandler handler, PluginResult msg) {

		this.handler = handler;
		this.msg = msg;
		this.mgr =mgr;
	}

	@Override
	public final void run() {
		if (handler != null) {
			handler.onHandlePluginResult(msg);
		}
	}
}
