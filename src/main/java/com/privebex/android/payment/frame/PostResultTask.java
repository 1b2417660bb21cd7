package com.privebex.android.payment.frame;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * 在主线程把赠品列表交给调用方.
 */
final class PostResultTask implements Runnable {

	private final PluginResultHandler handler;
	private final PluginResult result;

	PostResultTask(GivensSyncer syncer, PluginResultHandler handler, PluginResult result) {
		this.handler = handler;
		this.result = result;
	}

	@Override
	public void run() {
		handler.onHandlePluginResult(result);
	}
}
