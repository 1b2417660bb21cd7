/*
 * Plugin that, once a user logs in, starts an optional SDK through reflection, and only when that
 * SDK's platform class is on the classpath, so the host app still runs without the library.
 * onInitialize is empty; all work happens in onUserLoggedIn.
 */
package com.dornero.android.gsd;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.leisure.interfaces.OnLoginListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Gsd extends Plugin implements OnLoginListener {
	private static final String TAG = Gsd.class.getSimpleName();

	@Override
	protected void onInitialize(Context applicationContext) {

	}

	/*** 判断是否支持gsd SDK功能 */
	private boolean isEnable() {
		boolean isEnable = true;
		try {
			// Passing false skips the class's static initializers during the probe, and this
			// plugin's class loader is used, the same one the later lookup uses.
			Class.forName("com.uu.gsd.sdk.GsdSdkPlatform", false, Gsd.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			isEnable = false;
		}

		Log.d(TAG, "isEnabled:" + isEnable);
		return isEnable;
	}

	/**
	 * 用户登录后初始化gsd SDK
	 */
	@Override
	public void onUserLoggedIn(Activity ui) {
		Log.d(TAG, "onUserLoggedIn");
		if (this.isEnable()) {
			try {
				Class<?> clazz = Class.forName("com.uu.gsd.sdk.GsdSdkPlatform");
				Method getInstance = clazz.getMethod("getInstance");
				// getInstance is static, so null is passed as the receiver.
				Object object = getInstance.invoke(null);
				Method initBbsSdk = clazz.getMethod("initBbsSdk", Context.class);
				// The cache's current activity is passed, not the ui argument.
				initBbsSdk.invoke(object, SkynetCache.get().getCurrentActivity());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
}
