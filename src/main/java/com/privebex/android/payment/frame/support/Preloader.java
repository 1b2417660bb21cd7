package com.privebex.android.payment.frame.support;

import com.privebex.lib.internal.AppEnvironment;
import com.privebex.lib.internal.ResourceLoader;

/**
 * 预加载: 支付框架的公共提示文字 (ServerError 的网络错误等) 在第一次出错前读好.
 */
public final class Preloader {

	private Preloader() {
	}

	public static void preload() {
		// Loads the strings for the current language only; the returned instance is not kept.
		ResourceLoader.getInstance(AppEnvironment.getInstance().getLanguage());
	}
}
