/*
 * Contract for a login plugin: log in with a result callback, log out, and report whether the
 * plugin can be used.
 */
package com.ixlavik.lib.plugin.interfaces;

import android.app.Activity;

import com.privebex.lib.internal.RequestCallback;

public interface PrivebexLoginInterface  extends PayLoginBase {
	
	/**
	 * 登录
	 */
	void login(Activity activity, RequestCallback cb);
	
	/**
	 * 登出
	 */
	void logout(Activity activity);
	
	/**
	 * 判断使用可用
	 */
	boolean isEnable();
}
