package com.privebex.lib.internal;

/**
 * ApiClient 请求的结果, 在主线程收到.
 */
public interface RequestCallback {

	/** 按请求的模型类解析的答复; 没有模型类时为答复的文本 */
	public void onSuccess(Object result);

	/**
	 * For timeouts and network failures, the error is the shared ErrorType instance.
	 */
	public void onFail(ServerError error);
}
