package com.privebex.android.payment.frame;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.privebex.lib.internal.AppEnvironment;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.utils.ConfigCipher;

import java.util.HashMap;

/**
 * 同步任务共用: 同步地向支付服务器要一个答复 (GET, 以登录用户签名); 存进默认 SharedPreferences 时
 * 用 MethodsSyncer 的密钥加密.
 */
final class ServerSync {

	private ServerSync() {
	}

	/**
	 * @return 答复的文本; 出错时为 null
	 */
	static String fetch(String path) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		AppEnvironment env = AppEnvironment.getInstance();
		// Every fetch carries channel_id, auth_game_type and cli_ver from AppEnvironment.
		params.put("channel_id", env.getChannelId());
		params.put("auth_game_type", env.getString("game_type"));
		params.put("cli_ver", env.getString("sdk_version"));
		Object result;
		try {
			result = com.s1.lib.internal.ApiClient.request("GET", path, params, OrderRequester.FLAGS, null);
		} catch (RuntimeException e) {
			result = null;
		}
		// Anything but a String, including null, is logged and gives null, so callers keep their
		// saved data.
		if (!(result instanceof String)) {
			Log.w("ServerSync", path + ": " + result);
			return null;
		}
		return (String) result;
	}

	/**
	 * commit writes before returning; the value is stored encrypted and must be read back with the
	 * same key.
	 */
	static void save(String key, String data) {
		Context context = PaymentPlugin.getInstance().getApplicationContext();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(key, new ConfigCipher(MethodsSyncer.cipherKey).encrypt(data)).commit();
	}
}
