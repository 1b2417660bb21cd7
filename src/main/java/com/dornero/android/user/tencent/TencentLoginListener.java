/*
 * Handles the outcome of a Tencent login. On success it passes the JSON to the plugin's openid and
 * token setup, parses it into a TencentSession held in TencentUserPlugin's static field, and
 * stamps that session with the app id and the current time. It then saves the session to storage
 * and reports a map to the handler. Errors go straight to the handler with the SDK message, and a
 * cancel is reported with a localized string.
 */
package com.dornero.android.user.tencent;

import static com.s1.lib.plugin.PluginResult.Status.CANCEL;
import static com.s1.lib.plugin.PluginResult.Status.ERROR;
import static com.s1.lib.plugin.PluginResult.Status.OK;

import android.util.Log;

import com.google.gson.Gson;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.user.tencent.bean.TencentSession;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class TencentLoginListener implements IUiListener {
	final TencentUserPlugin plugin;
    final PluginResultHandler handler;
    /**
     * Value passed back unchanged as extra_info in the success map.
     */
    final String extraInfo;

    TencentLoginListener(TencentUserPlugin plugin, PluginResultHandler handler, String extraInfo) {
    	this.plugin = plugin;
		this.handler = handler;
		this.extraInfo = extraInfo;
	}

	@Override
	public final void onError(UiError error) {
		Log.e("QQSharePlugin", "errorDetail:" + error.errorDetail + "  errorMessage:" + error.errorMessage);
		
		if (handler != null) {
			handler.onHandlePluginResult(new PluginResult(ERROR, error.errorMessage));
		}
	}

	@Override
	public final void onCancel() {
		if (handler != null) {
			LogUtil.i("QQSharePlugin", "loginListener onCancel handler:" + handler);
			
			// Looks up the text through the plugin under the key user_cancel.
			String str = plugin.getString("user_cancel");
			LogUtil.d("QQSharePlugin", "onCancel str:" + str);
			handler.onHandlePluginResult(new PluginResult(CANCEL, str));
		}
	}

	@Override
	public final void onComplete(Object json) {
		LogUtil.i("QQSharePlugin", "loginListener onComplete:" + json);
		
		// Runs before parsing, so the plugin gets the raw JSON even if building the session fails.
		plugin.initOpenidAndToken((JSONObject) json);
		try {
			// String.valueOf turns the JSONObject into JSON text for Gson. app_id and gotTime are
			// then set from the plugin and the clock.
			TencentUserPlugin.tencentSession = new Gson().fromJson(String.valueOf(json), TencentSession.class);
			TencentUserPlugin.tencentSession.app_id = TencentUserPlugin.appId;
			TencentUserPlugin.tencentSession.gotTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse failure clears the shared session, which sends control to the ERROR branch
			// below.
			TencentUserPlugin.tencentSession = null;
		}
		
		if (TencentUserPlugin.tencentSession != null) {
			// The session is saved as its Gson JSON under KEY_TENCENT_CACHE, tokens included.
			StorageUtil.save("KEY_TENCENT_CACHE", TencentUserPlugin.tencentSession.toString());
			LogUtil.i("QQSharePlugin", "TencentSession:" + TencentUserPlugin.tencentSession.toString());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("access_token", TencentUserPlugin.tencentSession.access_token);
			map.put("TencentSession", TencentUserPlugin.tencentSession.toString());
			map.put("extra_info", extraInfo);
			// Records in the shared cache that no further Tencent login is needed.
			SkynetCache.get().put("tencentNeedLogin", "false");
			if (handler != null) {
				// The map holds access_token, the full session JSON under TencentSession, and
				// extra_info, which may be null.
				handler.onHandlePluginResult(new PluginResult(OK, map));
			}
		} else {
			if (handler != null) {
				handler.onHandlePluginResult(new PluginResult(ERROR));
			}
		}
	}
}
