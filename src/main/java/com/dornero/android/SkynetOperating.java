/*
 * Forwards operating features, namely an activities box view and GET and POST requests, to the
 * plugin registered as "operating" in PluginManager's default instance. Each method looks the
 * plugin up and calls it directly on the calling thread, with no queuing. Each then adapts the
 * plugin's callback onto IActivitiesBoxListener or ICallback.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.OperatingInterface;

import java.util.Map;

/**
 * 运营组件功能接口
 */
public class SkynetOperating {
	/**
	 * 显示活动盒子
	 * 
	 * @param activity
	 * @param enterId
	 * @param extras
	 * @param callback
	 */
	public static void showActivitiesBoxView(Activity activity, String enterId, Map<String, Object> extras,
			IActivitiesBoxListener callback) {
		((OperatingInterface) PluginManager.getDefault(null).findPlugin("operating"))
				.showActivitiesBoxView(activity, enterId, extras, new OperatingInterface.ActivitiesBoxListener() {
					// Each box event is relayed one-to-one to the caller's listener with the same
					// arguments.
					@Override
					public final void onReturnGame() {
						callback.onReturnGame();
					}

					@Override
					public final void onError(int errorCode, String msg) {
						callback.onError(errorCode, msg);
					}

					@Override
					public final void onComplete(Object json) {
						callback.onComplete(json);
					}
				});
	}

	/**
	 * 显示活动盒子监听
	 * 
	 */
	public static interface IActivitiesBoxListener {
		/**
		 * 错误信息
		 * 
		 * @param errorCode
		 * @param msg
		 */
		public void onError(int errorCode, String msg);

		/**
		 * 返回游戏回调
		 */
		public void onReturnGame();

		/**
		 * 正常返回
		 * 
		 * @param data
		 */
		public void onComplete(Object data);
	}

	/**
	 * 发送get方式的请求
	 * 
	 * @param url
	 * @param param
	 * @param cb
	 */
	public static void get(String url, Map<String, Object> param, final ICallback cb) {
		((OperatingInterface) PluginManager.getDefault(null).findPlugin("operating")).get(url,
				param, new PluginResultHandler() {
					// Only result.getMessage() reaches onResp, so the caller gets no status and
					// can tell failure from success only by the message content.
					@Override
					public void onHandlePluginResult(PluginResult result) {
						cb.onResp(result.getMessage());
					}
				});
	}

	/**
	 * 发送post方式的请求
	 * 
	 * @param url
	 * @param param
	 * @param cb
	 */
	public static void post(String url, Map<String, Object> param, final ICallback cb) {
		((OperatingInterface) PluginManager.getDefault(null).findPlugin("operating")).post(url,
				param, new PluginResultHandler() {
					@Override
					public void onHandlePluginResult(PluginResult result) {
						cb.onResp(result.getMessage());
					}
				});
	}

	/**
	 * Receives the raw message string from get and post.
	 */
	public static interface ICallback {
		/**
		 * 通知返回的数据
		 */
		public void onResp(String result);
	}
}
