package com.privebex.lib.internal;

import java.util.concurrent.Executor;

/**
 * 支付方式插件的后台任务执行器 (同 TaskExecutor).
 */
public final class ExecutorProvider {

	private ExecutorProvider() {
	}

	public static Executor getExecutor() {
		// The same executor as the one the core's requests use.
		return TaskExecutor.get();
	}
}
