package com.privebex.lib.internal;

import java.util.concurrent.Executor;

/**
 * 后台任务 (同步方式列表, 限额, 赠品) 的执行器: SDK 核心请求用的同一个线程池.
 */
public final class TaskExecutor {

	private TaskExecutor() {
	}

	public static Executor get() {
		// Tasks share the pool used by the core's requests.
		return com.s1.lib.internal.ApiClient.getExecutor();
	}

	public static Executor getExecutor() {
		return get();
	}
}
