package com.s1.lib.plugin.leisure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.Plugin;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.ActivityV3Interface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "activity_h5" 插件: 运营活动。活动列表、活动信息、玩家的活动数据都在服务器 (activity/*);
 * 活动界面是活动的 H5 页 (活动信息中的 url), 页面经 JS 对象 "activity_h5" 通知充值、发奖、返回游戏。
 * 结果 (服务器的 JSON) 以文本交给 handler, 失败时为错误说明。
 */
public class ActivityH5Plugin extends Plugin implements ActivityV3Interface {

	/**
	 * The same flag is passed to ApiClient.request for every request this plugin sends.
	 */
	private static final int FLAG_SIGNED = 0x1;

	@Override
	protected void onInitialize(Context appContext) {
	}

	/**
	 * Every value is sent as String.valueOf; for example, act_id 7 becomes "7", and a null value
	 * becomes the text "null".
	 */
	private void request(String method, String path, Map<String, ?> extras, final PluginResultHandler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (extras != null) {
			for (Map.Entry<String, ?> e : extras.entrySet()) {
				params.put(e.getKey(), String.valueOf(e.getValue()));
			}
		}
		// The JsonElement is kept as the raw message, so getMessage returns its JSON text.
		ApiClient.request(method, path, params, FLAG_SIGNED, JsonElement.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, obj));
			}

			@Override
			public void onFail(ServerError error) {
				// On failure the handler gets ERROR with err_detail as the message.
				handler.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	/**
	 * Copies extras so the caller's map is not changed. The key overrides a same-named entry; for
	 * example, ({"act_id":1}, "act_id", 5) sends act_id 5.
	 */
	private static Map<String, Object> with(Map<String, ?> extras, String key, Object value) {
		Map<String, Object> m = new HashMap<String, Object>();
		if (extras != null) {
			m.putAll(extras);
		}
		m.put(key, value);
		return m;
	}

	@Override
	public void getActivityList(Map<String, String> params, PluginResultHandler listener) {
		request("GET", "activity/list", params, listener);
	}

	@Override
	public void getActiveInfo(String from, Map<String, Object> extend_info, PluginResultHandler listener) {
		request("GET", "activity/active_info", with(extend_info, "from", from), listener);
	}

	@Override
	public void getActivityExtraInfo(int actId, Map<String, Object> params, PluginResultHandler handler) {
		request("GET", "activity/info", with(params, "act_id", actId), handler);
	}

	@Override
	public void getGiftBagPushConfig(Map<String, Object> params, PluginResultHandler listener) {
		request("GET", "activity/gift_bag_push_config", params, listener);
	}

	@Override
	public void getUserInfo(int show_type, Map<String, Object> params, PluginResultHandler listener) {
		request("GET", "activity/user_info", with(params, "act_id", show_type), listener);
	}

	@Override
	public void postUserInfo(Activity activity, int type, Map<String, Object> data, PluginResultHandler listener) {
		postUserInfo(type, data, listener);
	}

	@Override
	public void postUserInfo(int type, Map<String, Object> data, PluginResultHandler listener) {
		request("POST", "activity/user_info", with(data, "act_id", type), listener);
	}

	@Override
	public void postUserInfoV2(int type, Map<String, Object> data, PluginResultHandler listener) {
		postUserInfo(type, data, listener);
	}

	@Override
	public void queryUserGameData(List<String> keys, PluginResultHandler listener) {
		StringBuilder sb = new StringBuilder();
		for (String k : keys) {
			// Keys are joined with commas, so [a, b, c] gives "a,b,c". An empty list sends an
			// empty string.
			sb.append(sb.length() == 0 ? "" : ",").append(k);
		}
		request("GET", "activity/game_data", with(null, "keys", sb), listener);
	}

	@Override
	public void reportUserGameData(String actid, Map<String, String> param, PluginResultHandler listener) {
		request("POST", "activity/game_data", with(param, "report_type", actid), listener);
	}

	@Override
	public void showActivityView(Activity activity, int actId, Map<String, Object> extend, final ActivityH5Callback callback,
			int showType) {
		open(activity, actId, new PageListener() {
			@Override
			public void onPay(String result) {
				callback.onPayMoney(result);
			}

			@Override
			public void onAwards(String result) {
				callback.onPutAwards(result);
			}

			@Override
			public void onReturn(String result) {
				// The H5 callback always gets 0 as the second returnToGame argument.
				callback.returnToGame(result, 0);
			}

			@Override
			public void onFail(int code, String msg) {
				// The first argument is always empty. The code is -1 when the activity info
				// request failed.
				callback.onFailed("", code, msg);
			}
		});
	}

	@Override
	public void showActivityViewV2(Activity activity, int actId, Map<String, Object> extend, ActivityH5Callback callback) {
		showActivityView(activity, actId, extend, callback, 2);
	}

	@Override
	public void showActivityView(Activity activity, int actId, int needExit, ActivityV3Callback callback) {
		showActivityView(activity, actId, callback);
	}

	@Override
	public void showActivityView(Activity activity, int actId, final ActivityV3Callback callback) {
		open(activity, actId, new PageListener() {
			@Override
			public void onPay(String result) {
				callback.onPayMoney(result);
			}

			@Override
			public void onAwards(String result) {
				callback.onPutAwards(result);
			}

			@Override
			public void onReturn(String result) {
				// The V3 callback's onExit takes no text, so the page's result is not passed on.
				callback.onExit();
			}

			@Override
			public void onFail(int code, String msg) {
				callback.onFailed(code, msg);
			}
		});
	}

	interface PageListener {
		void onPay(String result);

		void onAwards(String result);

		void onReturn(String result);

		void onFail(int code, String msg);
	}

	/** 取活动信息, 在对话框的 WebView 中打开其 url; 关闭对话框即返回游戏 */
	private void open(final Activity activity, int actId, final PageListener listener) {
		// There are two steps: the page url comes from activity/info, then the page opens. Nothing
		// is shown if that request fails.
		request("GET", "activity/info", with(null, "act_id", actId), new PluginResultHandler() {
			@Override
			public void onHandlePluginResult(PluginResult result) {
				if (result.getStatus() != PluginResult.Status.OK) {
					listener.onFail(-1, result.getMessage());
					return;
				}
				// The raw message is the JsonElement from request, and the info object must carry
				// a string url.
				final String url = ((JsonObject) result.getRawMessage()).get("url").getAsString();
				post(new Runnable() {
					@Override
					public void run() {
						// A fullscreen translucent dialog holds the WebView. Each open call makes
						// a new dialog and a new WebView.
						final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
						WebView web = new WebView(activity);
						// JavaScript must be on for the page to reach the bridge.
						web.getSettings().setJavaScriptEnabled(true);
						// The page sees the bridge as the global object activity_h5, for example
						// activity_h5.payMoney(...).
						web.addJavascriptInterface(new PageBridge(dialog, listener), "activity_h5");
						dialog.setContentView(web);
						// Cancelling the dialog, for example with the back key, reports a return
						// to the game with an empty result.
						dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface d) {
								listener.onReturn("");
							}
						});
						web.loadUrl(url);
						dialog.show();
					}
				});
			}
		});
	}

	/** 活动页调用的 JS 对象 */
	public final class PageBridge {
		final Dialog dialog;
		final PageListener listener;

		PageBridge(Dialog dialog, PageListener listener) {
			this.dialog = dialog;
			this.listener = listener;
		}

		@JavascriptInterface
		public void payMoney(String result) {
			// Bridge calls run on the WebView's JavaScript thread, not the UI thread, and the
			// listener is called there.
			listener.onPay(result);
		}

		@JavascriptInterface
		public void putAwards(String result) {
			listener.onAwards(result);
		}

		@JavascriptInterface
		public void returnToGame(String result) {
			// dismiss goes through post because bridge calls do not arrive on the UI thread.
			// dismiss does not fire the cancel listener, so onReturn is reported only once, below.
			post(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			});
			// Called without waiting for the dialog to close.
			listener.onReturn(result);
		}
	}
}
