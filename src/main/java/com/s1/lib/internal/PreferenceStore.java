package com.s1.lib.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.s1.lib.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 自己的配置：随包的 assets/skynet/config.properties，加上运行中 put 的值
 * （保存在 SharedPreferences "skynet_settings"，优先于随包的值）。没有的键返回 null。
 */
public final class PreferenceStore {

    private static final String TAG = "PreferenceStore";

    /** 随包配置文件（assets 下） */
    static final String CONFIG_ASSET = "skynet/config.properties";

    private static final String PREFS_NAME = "skynet_settings";

    private static PreferenceStore instance;

    private final Properties bundled = new Properties();

    private final SharedPreferences prefs;

    /**
     * A missing or unreadable config asset is only logged. get then answers from saved values
     * alone.
     */
    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_ASSET);
            // Read through a UTF-8 reader, not Properties.load(InputStream), which assumes
            // ISO-8859-1.
            bundled.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            LogUtil.e(TAG, "no " + CONFIG_ASSET, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The first caller's context fixes the instance. That first context must not be null.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public String get(String key) {
        // A saved key takes precedence over the bundled value of the same key.
        if (prefs.contains(key)) {
            return prefs.getString(key, null);
        }
        return bundled.getProperty(key);
    }

    public String getString(String key) {
        return get(key);
    }

    public String getValue(String key) {
        return get(key);
    }

    public String getConfig(String key) {
        return get(key);
    }

    public void put(String key, String value) {
        // commit blocks until the value is written, so it survives an immediate process exit.
        prefs.edit().putString(key, value).commit();
    }
}
