/*
 * Persists one Weibo OAuth token in a named SharedPreferences file and restores it. The file holds
 * uid, access token, refresh token and expiry time, and save, load and clear all use the same file
 * name.
 */
package com.sina.talvetro.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public final class SinaTokenStore{
  private static final String KEY_UID        = "sina_uid";
  private static final String KEY_ACCESS_TOKEN = "sian_access_token";
  private static final String KEY_EXPIRES_IN       = "sina_expires_in";
  private static final String KEY_REFRESH_TOKEN       = "sina_refresh_token";
  private static final String PREFERENCES_NAME            = "sina_com_weibo_sdk_android";

  /**
   * A null context or token makes this a no-op, so nothing is written.
   */
  public static void save(Context context, Oauth2AccessToken token) {
    if (null==context || null==token)
    {
        return;
    }
    
    SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
      Context.MODE_APPEND);
    SharedPreferences.Editor editor = pref.edit();
    editor.putString(KEY_UID, token.getUid());
    editor.putString(KEY_ACCESS_TOKEN, token.getToken());
    editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
    editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
    // commit writes synchronously and returns its result, which is ignored here.
    editor.commit();
  }

  /**
   * Returns null only for a null context. Otherwise it always returns a token, so callers cannot
   * tell from null whether anything was stored.
   */
  public static Oauth2AccessToken load(Context context) {
    Oauth2AccessToken token = null;
    if (null == context) {
        return null;
    }

    token  = new Oauth2AccessToken();
    SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
      Context.MODE_APPEND);
    // With nothing stored, the defaults give empty strings and an expiry time of 0, so an unsaved
    // token reads back as empty values.
    token.setUid(pref.getString(KEY_UID, ""));
    token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
    token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN,""));
    token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
    return token;
  }
  /**
   * Removes every entry in this preferences file, not only the four keys written by save.
   */
  public static void clear(Context context) {
    if (null==context)
    {
        return;
    }
    
    SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME,
      Context.MODE_APPEND);
    SharedPreferences.Editor editor = pref.edit();
    editor.clear();
    editor.commit();
  }
}
