package com.s1.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.s1.lib.utils.CipherKeyProvider;
import com.s1.lib.utils.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 运行时的共享数据：应用 Context、当前 Activity、put 进来的值（登录状态、令牌、渠道参数……），
 * 以及 SDK 配置（getConfig，来自 PreferenceStore）。
 * <p>
 * put 的值立即可读；commit 把其中的字符串和布尔值写入 SharedPreferences "skynet_cache"，
 * 下次进程启动时第一次 get(Context) 会读回。其他类型（Map、List）只在内存中。
 */
public final class SkynetCache {

    private static final String PREFS_NAME = "skynet_cache";

    private static SkynetCache instance;

    private final Context appContext;

    private final SharedPreferences prefs;

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    private WeakReference<Activity> currentActivity;

    private SkynetCache(Context context) {
        // The context and its application context must be non-null. Unlike LoginContext, there is
        // no fallback.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Brings back what commit saved, as String and Boolean values.
        values.putAll(prefs.getAll());
    }

    /**
     * 已创建的实例；在第一次 get(Context) 之前为 null。
     */
    public static SkynetCache get() {
        return instance;
    }

    public static synchronized SkynetCache get(Context context) {
        if (instance == null) {
            instance = new SkynetCache(context);
        }
        return instance;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    /**
     * 保存 put 过的字符串和布尔值；值为 null 的键被删除。
     */
    public synchronized void commit() {
        SharedPreferences.Editor editor = prefs.edit();
        // Keys holding a Map, List or other type are not written. An earlier saved string or
        // boolean under such a key stays in the file.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            if (v == null) {
                // A null put stays in memory as null, so the key is removed again on every commit.
                editor.remove(e.getKey());
            } else if (v instanceof String) {
                editor.putString(e.getKey(), (String) v);
            } else if (v instanceof Boolean) {
                editor.putBoolean(e.getKey(), (Boolean) v);
            }
        }
        editor.commit();
    }

    /**
     * SDK 配置值，没有配置的键返回 ""。
     */
    public String getConfig(String key) {
        String value = PreferenceStore.getInstance(appContext).getConfig(key);
        return value == null ? "" : value;
    }

    public String getChannelId() {
        return getConfig("channel_id");
    }

    public String getSdkVersion() {
        return getConfig("sdk_version");
    }

    public String getConsumerKey() {
        // These casts throw ClassCastException if something other than a String was put under the
        // key.
        return (String) get("consumer_key");
    }

    public String getConsumerSecret() {
        return (String) get("consumer_secret");
    }

    public String getAccessToken() {
        return (String) get("access_token");
    }

    public String getTokenSecret() {
        return (String) get("token_secret");
    }

    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getParams() {
        // channel_params is never saved by commit, so after a process restart it is null until put
        // again.
        return (HashMap<String, Object>) get("channel_params");
    }

    /**
     * 渠道参数中的一项，没有为 null。
     */
    public String getParamsValue(String key) {
        HashMap<String, Object> params = getParams();
        if (params == null || params.get(key) == null) {
            return null;
        }
        // Non-string values become text with String.valueOf, e.g. Integer 5 gives "5".
        return String.valueOf(params.get(key));
    }

    public String getNewUDID() {
        return CipherKeyProvider.getNewUdid(appContext);
    }

    public String getOldUDID() {
        return DeviceInfo.getUdid(appContext);
    }

    public Context getApplicationContext() {
        return appContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        // A weak reference, so the cache does not keep a finished Activity alive.
        // getCurrentActivity can then return null.
        currentActivity = new WeakReference<Activity>(activity);
    }

    /**
     * 关闭当前 Activity 并结束进程；delayMillis > 0 时延迟结束。
     */
    public void destroyActivitiesAndExit(int delayMillis) {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.finish();
        }
        // The handler is bound to the main looper, so even with no delay the message is queued
        // behind the current main-thread work.
        ExitHandler handler = new ExitHandler(Looper.getMainLooper());
        if (delayMillis > 0) {
            handler.sendEmptyMessageDelayed(0, delayMillis);
        } else {
            handler.sendEmptyMessage(0);
        }
    }
}
