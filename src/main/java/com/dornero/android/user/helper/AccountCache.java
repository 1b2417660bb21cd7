/*
 * Stores one token and secret pair per login account in a private SharedPreferences file. The pair
 * is encrypted with a cipher keyed on SkynetCache's getNewUDID() value. getInstance(Context)
 * creates the single instance once, under a lock, and that instance opens the preferences and
 * builds the cipher. saveAccount joins the token and secret with '-' and encrypts the result.
 * loadAccount decrypts that text and splits it back into a map.
 */
package com.dornero.android.user.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.internal.SkynetCache;
import com.s1.lib.utils.ConfigCipher;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存多账号信息
 */
public final class AccountCache {

	/** 账号信息保存于本地 SharedPreferences 时的文件名	 */
	public final static String	PREFS_NAME			= "Guest_account_info";
	
    /**
     * Only the first Context passed to getInstance is used; later calls return this instance
     * unchanged.
     */
    private static AccountCache instance;
    private static String TAG = "AccountUtil";
    private SharedPreferences prefs;
    private static byte[] lock = new byte[0];
    /**
     * Static but assigned in the constructor, so it is set once when the single instance is built.
     */
    private static ConfigCipher cipher;

    /**
     * 获取存储帐号信息的对象
     */
    public static AccountCache getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AccountCache(context);
                }
            }
        }
        return instance;
    }

    /**
     * 防止直接 new
     */
    private AccountCache(Context context) {
    	prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	// Encrypted values can only be read back while getNewUDID() returns the same value it had
    	// when they were saved.
    	cipher = new ConfigCipher(SkynetCache.get().getNewUDID());
    }
    
	/**
	 * 存储到本地的 SharedPreference 文件下.
	 * 
	 * @param key1
	 *            登录使用的帐号
	 * @param key2
	 *            token
	 * @param key3
	 *            secret
	 */
	public final void saveAccount(String key1, String key2, String key3) {
		StringBuilder buffer = new StringBuilder();
		// Stored form before encryption: token "ab" and secret "xyz" become "ab-xyz".
		buffer.append(key2).append('-').append(key3);
		String encodedKey2 = cipher.encrypt(buffer.toString());
		SharedPreferences.Editor editor = prefs.edit();
		// The account name is the preference key, so saving the same account again replaces its
		// earlier pair.
		editor.putString(key1, encodedKey2);
		// commit() writes synchronously before returning.
		editor.commit();
	}
    
    /**
     * 获取本地的登录帐号信息.
     * <p>
     * 如果返回null，则说明没有保存过帐号信息.
     *
     * @param key1 登录时使用的帐号
     * 
     * @see #saveAccount(String, String, String) saveAccount
     */
    public final Map<String, String> loadAccount(String key1) {
        // Returns null when nothing was saved under this account name.
        String cipherText = prefs.getString(key1, null);
        Map<String, String> map = null;
        if (cipherText != null) {
            String key2 = cipher.decrypt(cipherText);
            // A null decryption result also leads to a null return, the same as a missing account.
            if (key2 != null) {
                // Splits at the last '-', so hyphens inside the token survive: "ab-c-xyz" gives
                // token "ab-c" and secret "xyz".
                int sep = key2.lastIndexOf('-');
                map = new HashMap<String, String>();
                map.put("token", key2.substring(0, sep));
                map.put("secret", key2.substring(sep + 1));
            }
        }
        return map;
    }
}
