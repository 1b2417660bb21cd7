package com.privebex.android.payment.frame;

import android.util.SparseArray;

import com.s1.lib.plugin.PluginResultHandler;

/**
 * 进行中的交易: 交易号 -> 调用方的结果回调.
 */
final class PendingResultQueue {

	/**
	 * Keyed by transaction id; a later add with the same id replaces the earlier handler.
	 */
	private final SparseArray<PluginResultHandler> handlers = new SparseArray<PluginResultHandler>();

	synchronized void add(int transactionId, String identifier, PluginResultHandler handler) {
		handlers.put(transactionId, handler);
	}

	/** 取出并移除 */
	synchronized PluginResultHandler take(int transactionId) {
		PluginResultHandler h = handlers.get(transactionId);
		handlers.remove(transactionId);
		return h;
	}

	/** 取出, 保留 (订单已创建, 还等最终结果) */
	synchronized PluginResultHandler peek(int transactionId) {
		return handlers.get(transactionId);
	}
}
