package com.privebex.lib.plugin.interfaces;

import android.app.Activity;

/**
 * 支付库初始化完成后, PriveBex 在主线程通知的插件.
 */
public interface OnAppInitListener {
	/**
	 * Called once the library has finished initializing.
	 */
	public void onAppInit(Activity activity);
}
