package com.privebex.android.payment.frame;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 重新同步开始后再取赠品列表 (同步结束前的调用等到结束时执行).
 */
final class PostFinishTask implements Runnable {

	private final GivensSyncer syncer;
	private final PluginResultHandler handler;

	PostFinishTask(GivensSyncer syncer, PluginResultHandler handler) {
		this.syncer = syncer;
		this.handler = handler;
	}

	@Override
	public void run() {
		syncer.getGivensListForProduct(handler);
	}
}
