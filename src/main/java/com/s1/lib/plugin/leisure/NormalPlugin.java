package com.s1.lib.plugin.leisure;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import com.dornero.android.online.service.ui.FeedbackDialog;
import com.google.gson.JsonObject;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.leisure.interfaces.GameAbstract;

import java.util.HashMap;

/**
 * "normal" 插件: 游戏存档 (按 key 存在服务器上, 属于当前登录的用户) 和意见反馈。
 */
public class NormalPlugin extends GameAbstract {

	/** 签名请求 (用户的 access token) */
	private static final int FLAG_SIGNED = 0x1;

	/**
	 * Does nothing; each request needs no setup beyond ApiClient.
	 */
	@Override
	protected void onInitialize(Context appContext) {
	}

	@Override
	public void saveGameData(String key, byte[] content, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		// NO_WRAP keeps the Base64 on one line so the form value carries no line breaks;
		// downloadGameData decodes with the same flag. Bytes {1,2,3} become "AQID".
		params.put("content", Base64.encodeToString(content, Base64.NO_WRAP));
		// FLAG_SIGNED sends the user's access token, so saved data belongs to the logged-in user.
		ApiClient.request("POST", "game/save_data", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
			}

			@Override
			public void onFail(ServerError error) {
				// On failure the handler gets the server's err_detail; on success it gets no
				// message.
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	@Override
	public void downloadGameData(String key, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", key);
		ApiClient.request("GET", "game/get_data", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				// The response must hold a string "content" field. If it is missing, Gson's get
				// returns null and this line throws, so the handler is never called.
				String content = ((JsonObject) obj).get("content").getAsString();
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK, Base64.decode(content, Base64.NO_WRAP)));
			}

			@Override
			public void onFail(ServerError error) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	@Override
	public void postFeedback(String contact, String feedback, final PluginResultHandler h) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("contact", contact);
		params.put("content", feedback);
		ApiClient.request("POST", "feedback/post", params, FLAG_SIGNED, JsonObject.class, new ResponseCallback() {
			@Override
			public void onSuccess(Object obj) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.OK));
			}

			@Override
			public void onFail(ServerError error) {
				h.onHandlePluginResult(new PluginResult(PluginResult.Status.ERROR, error.err_detail));
			}
		});
	}

	/** 意见反馈页: the online service's feedback dialog (意见反馈 / 我的问题). */
	@Override
	public void showFeedbackPage() {
		// Runs later through post, so the current activity is looked up when the dialog shows, not
		// when this method is called.
		post(new Runnable() {
			@Override
			public void run() {
				Activity activity = SkynetCache.get().getCurrentActivity();
				// If there is no activity, or it is finishing, nothing shows and no error reaches
				// the caller.
				if (activity == null || activity.isFinishing()) {
					return;
				}
				// the dialog's texts and images are the "online_service" plug-in's, loaded when it starts
				PluginManager.getDefault(activity).findPlugin("online_service");
				new FeedbackDialog(activity).show();
			}
		});
	}
}
