/*
 * Wraps the private "user" SharedPreferences. It stores the OAuth token and secret encrypted with
 * ConfigCipher, under two separate keys, along with the last user's name, phone, uid and game uid.
 * It also keeps quick-login data, whose name and password are returned only while the is_quick
 * flag is set. Every write uses commit on a fresh editor.
 */
package com.dorribex.android.noui.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.LogUtil;

public final class UserPreferences {
	private static final String TAG = "UserHelper";

	static final String KEY_TOKEN = "tk";
	static final String KEY_SECRET = "se";
	
	static final String KEY_LAST_USERNAME = "last_uname";
	static final String KEY_LAST_UID = "last_uid";
	static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
	
	static final String KEY_IS_QUICK = "is_quick";
	static final String KEY_QUICK_PASSWORD = "quick_p";
	
	static final String KEY_GAME_UID = "game_uid";
	
	static final String KEY_QUICKLY_LOGIN_NAME = "quickly_login_name";
	
	static final String KEY_UPGRADE_ACCOUNT = "upgrade_account";
	
	static final String KEY_PLAYER_PHONE = "player_phone";
	
	/**
	 * Separate cipher keys for the token and the secret. They are built once when the class loads
	 * and used for every encrypt and decrypt below.
	 */
	private static final String TOKEN_CIPHER_KEY;
	private static final String SECRET_CIPHER_KEY;
	
	static {
		final StringBuilder sb = new StringBuilder();
		TOKEN_CIPHER_KEY = sb.append('a').append('c').append('c').append('t')
				.append('0').append('k').append('e').append('n').toString();
		// Resetting the length reuses the same builder, so the second key does not include the
		// first.
		sb.setLength(0);
		SECRET_CIPHER_KEY = sb.append('a').append('c').append('5').append('e')
				.append('c').append('r').append('e').append('T').toString();
	}

	private SharedPreferences prefs;

	public UserPreferences(final Context context) {
		prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public String getToken() {
		final String token = prefs.getString(KEY_TOKEN, null);
		// A missing token gives null. A stored value that fails to decrypt also gives null,
		// because the exception is caught.
		if (token == null) {
			return null;
		}
		try {
			final ConfigCipher cipher = new ConfigCipher(TOKEN_CIPHER_KEY);
			return cipher.decrypt(token);
		} catch (Exception e) {
			return null;
		}
	}

	public String getSecret() {
		final String secret = prefs.getString(KEY_SECRET, null);
		if (secret == null) {
			return null;
		}
		// Here, unlike getToken, any exception from decrypt reaches the caller.
		final ConfigCipher cipher = new ConfigCipher(SECRET_CIPHER_KEY);
		return cipher.decrypt(secret);
	}
	
	public String getLastUsername() {
		final String name = prefs.getString(KEY_LAST_USERNAME, null);
		return name;
	}
	
	public String getLastUid() {
		final String uid = prefs.getString(KEY_LAST_UID, null);
		return uid;
	}

	/**
	 * Both values are encrypted and then written in one commit, so the token and secret are stored
	 * together.
	 */
	public void saveToken(final String token, final String secret) {
		final ConfigCipher tokenCipher = new ConfigCipher(TOKEN_CIPHER_KEY);
		final ConfigCipher secretCipher = new ConfigCipher(SECRET_CIPHER_KEY);
		final String saveToken = tokenCipher.encrypt(token);
		final String saveScret = secretCipher.encrypt(secret);

		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString(KEY_TOKEN, saveToken);
		edit.putString(KEY_SECRET, saveScret);

		edit.commit();
	}

	/**
	 * All four values are written in one commit. Null arguments are stored as given.
	 */
	public void saveUser(final String username, final String phone, final String uid, 
			final String gameUid) {
		LogUtil.d(TAG, "saveUser userId:" + uid + ",gameUid:" + gameUid);
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString(KEY_LAST_USERNAME, username);
		edit.putString(KEY_PLAYER_PHONE, phone);
		edit.putString(KEY_LAST_UID, uid);
		edit.putString(KEY_GAME_UID, gameUid);

		edit.commit();
	}
	
	private void saveLastLoginType(final int type) {
		LogUtil.d("UserHelp", "当前登录类型为" + type);
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(KEY_LAST_LOGIN_TYPE, type);
		edit.commit();
	}
	
	private int getLastLoginType() {
		// With no saved type, the result is 1.
		return prefs.getInt(KEY_LAST_LOGIN_TYPE, 1);
	}
	
	private String getQuickPassword() {
		String password = null;
		// While the quick flag is false or absent, the result is null and the stored password is
		// not decrypted.
		if (prefs.getBoolean(KEY_IS_QUICK, false)) {
			final String encryptStr = prefs.getString(KEY_QUICK_PASSWORD, null);
			
			final ConfigCipher cipher = new ConfigCipher(SECRET_CIPHER_KEY);
			// The quick password uses the secret's cipher key.
			password = cipher.decrypt(encryptStr);
		}
		return password;
	}
	
	private String getQuickLoginName() {
		if (prefs.getBoolean(KEY_IS_QUICK, false)) {
			final String name = prefs.getString(KEY_QUICKLY_LOGIN_NAME, null);
			return name;
		}
		return null;
	}
	
	private void saveQuickLogin(final String name, final boolean isQuick, final String password) {
		final SharedPreferences.Editor edit = prefs.edit();
		// Enabling stores the name, flag and encrypted password. Disabling removes all three keys,
		// so both getters then return null.
		if (isQuick) {
			edit.putString(KEY_QUICKLY_LOGIN_NAME, name);
			edit.putBoolean(KEY_IS_QUICK, isQuick);
			
			final ConfigCipher cipher = new ConfigCipher(SECRET_CIPHER_KEY);
			edit.putString(KEY_QUICK_PASSWORD, cipher.encrypt(password));
		} else {
			edit.remove(KEY_QUICKLY_LOGIN_NAME);
			edit.remove(KEY_IS_QUICK);
			edit.remove(KEY_QUICK_PASSWORD);
		}
		edit.commit();
	}
	
	private void saveQuickLoginName(final String name) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putString(KEY_QUICKLY_LOGIN_NAME, name);
		edit.commit();
	}
	
	private void saveUpgradeAccount(final boolean upgradeAccount) {
		final SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(KEY_UPGRADE_ACCOUNT, upgradeAccount);
		edit.commit();
	}
	
	private boolean isUpgradeAccount() {
		// With no saved value, this defaults to true.
		return prefs.getBoolean(KEY_UPGRADE_ACCOUNT, true);
	}
	
	public String getPlayerPhone() {
		// Returns the phone written by saveUser, or null if none was saved.
		return prefs.getString(KEY_PLAYER_PHONE, null);
	}
}
