package com.privebex.lib.internal;

/**
 * ApiClient 在没有服务器答复时给出的错误 (ServerError.toString 按它们取提示文字).
 */
public final class ErrorType {

	/**
	 * These are told apart by identity; each one is a separate instance.
	 */
	public static final ServerError TIMEOUT = new ServerError();
	public static final ServerError NETWORK = new ServerError();
	public static final ServerError DATA = new ServerError();
	public static final ServerError INVALID_DATA = new ServerError();
	public static final ServerError UNAUTHORIZED = new ServerError();

	private ErrorType() {
	}
}
