/*
 * Stores guest login credentials in a private SharedPreferences file, one entry per username. Each
 * value is the token and secret joined by a hyphen and encrypted with a ConfigCipher keyed by the
 * device UDID. The constructor sets the static cipher, so getInstance must run before saveAccount
 * or loadAccount.
 */
package com.dorribex.android.noui.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;

import java.util.HashMap;
import java.util.Map;

public final class GuestAccountStore {

    public static final String PREFS_NAME = "Guest_account_info";
	private static GuestAccountStore instance;
	private static ConfigCipher cipher;
	private static String TAG = "AccountUtil";
	private static byte[] LOCK = new byte[0];
	// 记录游客登录过用户的共享文件
	private SharedPreferences prefs;

	/**
	 * Double-checked lazy creation under LOCK; only the first caller's Context is used, and later
	 * contexts are ignored.
	 */
	public static GuestAccountStore getInstance(Context context) {
		if (instance == null) { // Single Checked
			synchronized (LOCK) {
				if (instance == null) { // Double Checked
					instance = new GuestAccountStore(context);
				}
			}
		}
		return instance;
	}

	private GuestAccountStore(Context context) {
		Context g = context;
		prefs = g.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		cipher = new ConfigCipher(SkynetCache.get().getNewUDID());
	}

	/**
	 * 添加游客账号，包括token和secret，用于游客账号登录和加密
	 */
	public final void saveAccount(String username, String token, String secret) {
		String clear = token + "-" + secret;
		String crypted = cipher.encrypt(clear);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(username, crypted);
		editor.commit();
	}

	/**
	 * 获取游客账号信息，即token-secret
	 */
	public final Map<String, String> loadAccount(String username) {
		Map<String, String> map = null;
		String account = prefs.getString(username, null);
		if (account != null) {
			String str = cipher.decrypt(account);
			if (str != null) {
				// The split uses the last hyphen, so a token may contain hyphens but the secret
				// may not; e.g. "a-b-c" gives token "a-b" and secret "c".
				int sep = str.lastIndexOf('-');
				map = new HashMap<String, String>();
				map.put("token", str.substring(0, sep));
				map.put("secret", str.substring(sep + 1));
			}
		}

		return map;
	}
}
