package com.privebex.lib.internal;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ResponseWrapper;

import java.util.HashMap;

/**
 * 支付库的服务器请求, 由 SDK 核心的 com.s1.lib.internal.ApiClient 发出 (同样的地址选择和 OAuth
 * 签名: flags 0x100000 为支付服务器, 0x1 为以登录用户签名). 核心的错误换成支付库的 ServerError.
 */
public final class ApiClient {

	private ApiClient() {
	}

	public static void request(String method, String path, HashMap params, int flags, Class<?> model,
			final RequestCallback callback) {
		com.s1.lib.internal.ApiClient.request(method, path, params, flags, model, new ResponseCallback() {
			@Override
			public void onSuccess(Object result) {
				// A null callback still sends the request; the result is simply dropped.
				if (callback != null) {
					callback.onSuccess(result);
				}
			}

			@Override
			public void onFail(com.s1.lib.internal.ServerError error) {
				if (callback != null) {
					callback.onFail(toPaymentError(error));
				}
			}
		});
	}

	static ServerError toPaymentError(com.s1.lib.internal.ServerError error) {
		// Identity checks against the core's shared error objects. They map to shared ErrorType
		// instances so callers can use ==.
		if (error == ResponseWrapper.TIMEOUT_ERROR) {
			return ErrorType.TIMEOUT;
		}
		if (error == ResponseWrapper.NETWORK_ERROR) {
			return ErrorType.NETWORK;
		}
		// Any other error gets a fresh object carrying the core's code and detail.
		ServerError e = new ServerError();
		e.err_code = error.err_code;
		e.err_detail = error.err_detail;
		return e;
	}
}
