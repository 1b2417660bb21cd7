// Stand-in for the Cocos2d-x engine's Java helper (org.cocos2dx.lib.Cocos2dxHelper), which no
// Maven Central package serves. The engine's key/value store is kept in the application's
// SharedPreferences; the writable path is the application's files directory.
package org.cocos2dx.lib;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

    private static final String PREFS_NAME = "cocos2dx_user_default";

    /**
     * This needs no init call, unlike the engine's helper.
     */
    private static Context getContext() {
        return ActivityThread.currentApplication();
    }

    private static SharedPreferences getPrefs() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringForKey(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void setStringForKey(String key, String value) {
        getPrefs().edit().putString(key, value).commit();
    }

    public static String getCocos2dxWritablePath() {
        return getContext().getFilesDir().getAbsolutePath();
    }
}
