package com.s1.lib.plugin.interfaces;

import android.app.Activity;

import com.s1.lib.plugin.PluginResultHandler;

import java.util.Map;

/**
 * 运营 (活动盒子, "operating") 插件的接口.
 */
public interface OperatingInterface {

	/**
	 * 活动盒子的回调.
	 */
	public interface ActivitiesBoxListener {

		/**
		 * The box reports through these three callbacks instead of a PluginResultHandler.
		 */
		public void onReturnGame();

		public void onError(int errorCode, String msg);

		public void onComplete(Object data);
	}

	public void showActivitiesBoxView(Activity activity, String position, Map<String, Object> params,
			ActivitiesBoxListener callback);

	public void get(String url, Map<String, Object> params, PluginResultHandler resultHandler);

	public void post(String url, Map<String, Object> params, PluginResultHandler resultHandler);
}
