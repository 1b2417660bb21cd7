/*
 * Keeps the signed-in user's state in the private "user" SharedPreferences file. This covers the
 * token and secret encrypted with ConfigCipher, the last user name and id, the last login type,
 * optional quick-login credentials and an account-upgrade flag. Every write goes through its own
 * editor and commit(), so it is stored synchronously before the method returns.
 */
package com.dornero.android.user.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.LogUtil;

public final class UserPrefs {
    /**
     * Stored key names; renaming one hides any values already written under the old name.
     */
    static final String KEY_TOKEN = "tk";
    static final String KEY_SECRET = "se";
    static final String KEY_LAST_UID = "last_uid";
    static final String KEY_LAST_UNAME = "last_uname";
    static final String KEY_LAST_LOGIN_TYPE = "last_login_type";
    static final String KEY_IS_QUICK = "is_quick";
    static final String KEY_QUICK_PASSWORD = "quick_p";
    static final String KEY_QUICKLY_LOGIN_NAME = "quickly_login_name";
    static final String KEY_UPGRADE_ACCOUNT = "upgrade_account";

    /**
     * The token has its own cipher key, while the secret and the quick-login password share
     * SECRET_CIPHER_KEY; changing either key makes values already stored with it undecryptable.
     */
    private static final String TOKEN_CIPHER_KEY;
    static {
        StringBuilder builder = new StringBuilder();
        builder.append("TOKEN_CIPHER_KEY_PLACEHOLDER");
        TOKEN_CIPHER_KEY = builder.toString();
        builder.setLength(0);
    }
    private static final String SECRET_CIPHER_KEY;
    static {
        StringBuilder builder = new StringBuilder();
        SECRET_CIPHER_KEY = builder.append("SECRET_CIPHER_KEY_PLACEHOLDER").toString();
    }
    private SharedPreferences prefs;

    public UserPrefs(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no token is stored or when decryption throws, so callers cannot tell the
     * two cases apart.
     */
    public final String getToken() {
        String token = null;
        String tokenEncode = prefs.getString(KEY_TOKEN, null);
        if (tokenEncode != null) {
            try {
                ConfigCipher tokenCipher = new ConfigCipher(TOKEN_CIPHER_KEY);
                token = tokenCipher.decrypt(tokenEncode);
            } catch (Exception e) {
            }
        }
        return token;
    }

    /**
     * Unlike getToken, a decryption exception is not caught here and reaches the caller.
     */
    public final String getSecret() {
        String secretEncode = prefs.getString(KEY_SECRET, null);
        if (secretEncode != null) {
            ConfigCipher secretCipher = new ConfigCipher(SECRET_CIPHER_KEY);
            return secretCipher.decrypt(secretEncode);
        }

        return null;
    }

    public final String getLastUname() {
        return prefs.getString(KEY_LAST_UNAME, null);
    }

    public final String getLastUid() {
        return prefs.getString(KEY_LAST_UID, null);
    }

    public final void saveTokens(String newToken, String newSecret) {
        ConfigCipher tokenCipher = new ConfigCipher(TOKEN_CIPHER_KEY);
        ConfigCipher secretCipher = new ConfigCipher(SECRET_CIPHER_KEY);

        String tokenEncode = tokenCipher.encrypt(newToken);
        String secretEncode = secretCipher.encrypt(newSecret);

        // Both values go in one commit, so the token and the secret are replaced together.
        Editor editor = prefs.edit();
        editor.putString(KEY_TOKEN, tokenEncode);
        editor.putString(KEY_SECRET, secretEncode);
        editor.commit();
    }

    public final void saveLastUser(String uname, String uid) {
        Editor edit = prefs.edit();
        edit.putString(KEY_LAST_UNAME, uname);
        edit.putString(KEY_LAST_UID, uid);
        edit.commit();
    }

    public final void saveLastLoginType(int loginType) {
        LogUtil.d("UserHelp", "当前登录类型为" + loginType);
        Editor edit = prefs.edit();
        edit.putInt(KEY_LAST_LOGIN_TYPE, loginType);
        edit.commit();
    }

    public final int getLastLoginType() {
        // Defaults to 1 when no login type has been saved.
        int lastLoginType = prefs.getInt(KEY_LAST_LOGIN_TYPE, 1);
        return lastLoginType;
    }
    
    /**
     * Returns the decrypted password only while is_quick is true, and null otherwise.
     */
    public final String getQuickPassword() {
        String quickPassword = null;
        boolean isQuickly = prefs.getBoolean(KEY_IS_QUICK, false);
        if (isQuickly) {
            String password = prefs.getString(KEY_QUICK_PASSWORD, null);
            quickPassword = new ConfigCipher(SECRET_CIPHER_KEY).decrypt(password);
        }
        return quickPassword;
    }
    
    public final String getQuickLoginName() {
        String quickName = null;
        boolean isQuickly = prefs.getBoolean(KEY_IS_QUICK, false);
        if (isQuickly) {
            quickName = prefs.getString(KEY_QUICKLY_LOGIN_NAME, null);
        }
        return quickName;
    }
    
    /**
     * Enabling writes the name, the flag and the encrypted password together; disabling removes
     * all three, so both quick-login getters return null afterwards.
     */
    public final void saveQuickLogin(String loginName,boolean isQuicklyLogin,String loginPassword) {
        Editor edit = prefs.edit();
        if (isQuicklyLogin) {
            edit.putString(KEY_QUICKLY_LOGIN_NAME, loginName);
            edit.putBoolean(KEY_IS_QUICK, isQuicklyLogin);
            edit.putString(KEY_QUICK_PASSWORD, new ConfigCipher(SECRET_CIPHER_KEY).encrypt(loginPassword));
        } else {
            edit.remove(KEY_QUICKLY_LOGIN_NAME);
            edit.remove(KEY_IS_QUICK);
            edit.remove(KEY_QUICK_PASSWORD);
        }
      
        edit.commit();
    }
    
    /**
     * Updates only the name; getQuickLoginName still returns null unless quick login was enabled.
     */
    public final void saveQuickLoginName(String loginName) {
        Editor edit = prefs.edit();
        edit.putString(KEY_QUICKLY_LOGIN_NAME, loginName);
        edit.commit();
    }
    
    /**
     * Always stores false, whatever the argument, so isUpgradeAccount returns false from then on.
     */
    public final void disableUpgradeFlag(boolean upgrade) {
        Editor edit = prefs.edit();
        edit.putBoolean(KEY_UPGRADE_ACCOUNT, false);
        edit.commit();
    }
    
    public final boolean isUpgradeAccount() {
        // Defaults to true until disableUpgradeFlag has run.
        boolean isUpgradeAccount = prefs.getBoolean(KEY_UPGRADE_ACCOUNT, true);
        return isUpgradeAccount;
    }
}
