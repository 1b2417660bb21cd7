/*
 * Decides whether the running game needs an update and reports the outcome to a
 * PluginResultHandler or an UpdateListener. Each entry point first reads the reply that
 * RequestCache keeps under "version/checkupdate" and compares its version with the local
 * game_version. It then either answers from that cache or sends a GET to the same path with a
 * callback that caches the new reply. Tips are rationed per day and per network type through an
 * encrypted StorageUtil record, and results reach handlers through runnables posted on the plugin.
 */
package com.dornero.android.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ServerError;
import com.s1.lib.internal.SkynetCache;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.ConfigCipher;
import com.s1.lib.utils.DeviceInfo;
import com.s1.lib.utils.LogUtil;
import com.s1.lib.utils.StorageUtil;
import com.dornero.android.impl.util.NetworkTypeDetector;
import com.dornero.android.impl.bean.UpdateInfo;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public final class UpdateChecker {

    /**
     * Codes written to the "ret" field by buildErrorResult. Zero means the game is current;
     * negative codes report failures or a withheld tip.
     */
    public static final int RET_LATEST = 0;
    public static final int RET_UPDATE_FAILED = -100;
    public static final int RET_NO_TIP_UPDATE = -101;
    public static final int RET_NETWORK_ERROR = -200;

    private static final String TAG = "UpdateChecker";
    /**
     * Supplies the context, localized strings and post() used here and by callbacks and runnables
     * that reach it through their checker.
     */
    SkynetPlugin plugin;
    
    public UpdateChecker(SkynetPlugin plugin) {
        super();
        this.plugin = plugin;
    }

    /**
     * True only for the value "true" in any letter case; a missing, empty or different value gives
     * false.
     */
    boolean isCustomUpdateEnabled() {
        String config = SkynetCache.get(this.plugin.getApplicationContext()).getConfig("is_use_custom_update");
        if (!TextUtils.isEmpty(config) && config.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Answers from the cache where it can. An outdated cached version flagged is_force goes
     * straight to AppUpdater, and a current one with a handler is reported as the last version. No
     * cache, an outdated version without force, or a current version with no handler all fall
     * through to a network request.
     */
    public final void checkUpdate(PluginResultHandler resultHandler) {
        String versionInfoJson = RequestCache.getInstance().get("version/checkupdate");
        if (!TextUtils.isEmpty(versionInfoJson)) {
            UpdateInfo updateInfo = new Gson().fromJson(versionInfoJson, UpdateInfo.class);
            boolean isLatest = compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
            if (!isLatest && updateInfo.is_force) {
                UpdateListener listener = new AppUpdater(plugin);
                listener.handleResult(resultHandler);
                listener.handleUpdate(updateInfo);
                return;
            } else if (isLatest && resultHandler != null) {
                plugin.post(new LastVersionResultRunnable(this, resultHandler));
                return;
            }
        }
        // Reached only when the cache did not settle the answer. Offline, no request is sent and
        // only a non-null handler is told.
        if (!DeviceInfo.isNetworkAvailable(this.plugin.getApplicationContext())) {
            boolean isDebug = SkynetConfig.DEBUG_VERSION;
            if (resultHandler != null) {
                this.plugin.post(new NetworkErrorMessageRunnable(this, resultHandler));
                return;
            }
            return;
        }
        // Cache lifetime of the response in seconds; game type "1" is not cached
        long time = 86400;
        if (SkynetCache.get().getConfig("game_type").trim().equals("1")) {
            time = 0;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", this.plugin.getApplicationContext().getPackageName());
        params.put("internal_version", SkynetCache.get().getConfig("game_version"));
        params.put("channel_id", SkynetCache.get().getChannelId());
        // CustomUpdateCallback receives time so the new reply is cached for that long.
        ApiClient.request("GET", "version/checkupdate", params, 256, UpdateInfo.class, new CustomUpdateCallback(this, time, resultHandler));
    }

    /**
     * Only a forced, outdated cached version short-circuits to listener.handleUpdate; every other
     * case may trigger a request. When offline, the method returns without telling the listener.
     */
    public final void checkUpdateWithListener(UpdateListener listener) {
        boolean isLatest;
        String versionInfoJson = RequestCache.getInstance().get("version/checkupdate");
        if (!TextUtils.isEmpty(versionInfoJson)) {
            UpdateInfo updateInfo = new Gson().fromJson(versionInfoJson, UpdateInfo.class);
            isLatest = compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
            if (!isLatest && updateInfo.is_force && listener != null) {
                listener.handleUpdate(updateInfo);
                return;
            }
        }
        if (DeviceInfo.isNetworkAvailable(this.plugin.getApplicationContext())) {
            long time;
            String last_checkUdpate_time;
            String gameType = SkynetCache.get().getConfig("game_type").trim();
            if (gameType.equals("1")) {
                time = 0;
            } else {
                time = 86400;
                try {
                    last_checkUdpate_time = StorageUtil.get("checkUpdate_time");
                    long check_update_time = 86400 * 1000;
                    // Skips the request when the time saved under "checkUpdate_time" lies within
                    // 24 hours either side of now. For example, a value 10 hours old gives
                    // 36,000,000 < 86,400,000 ms, so the method returns. A missing or unparsable
                    // value is swallowed and the request goes ahead.
                    if (!TextUtils.isEmpty(last_checkUdpate_time) && Math.abs(System.currentTimeMillis() - Long.parseLong(last_checkUdpate_time)) < check_update_time) {
                        return;
                    }
                } catch (Exception e) {
                }
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("game_uri", this.plugin.getApplicationContext().getPackageName());
            params.put("internal_version", SkynetCache.get().getConfig("game_version"));
            params.put("channel_id", SkynetCache.get().getChannelId());
            ApiClient.request("GET", "version/checkupdate", params, 256, UpdateInfo.class, new CheckUpdateCallback2(this, time, listener));
            return;
        }
        boolean isDebug = SkynetConfig.DEBUG_VERSION;
    }

    // Returns true when currentVersion is not older than targetVersion; the part after "_" is compared too when both have one
    static boolean compareVersions(String currentVersion, String targetVersion) {

        // Examples: "1.2_5" vs "1.2_3" has equal bases, so the suffixes 5 >= 3 decide true.
        // "1.3_0" vs "1.2_9" is true because its base is strictly newer. "1.2" vs "1.2_9" compares
        // bases only, giving true.
        boolean vResult = false;
        String[] currentVersionArray = currentVersion.split("_");
        String[] targetVersionArray = targetVersion.split("_");
        long[] currentVersionValue = parseVersionArray(currentVersionArray[0]);
        long[] targetVersionValue = parseVersionArray(targetVersionArray[0]);
        if (currentVersionArray.length <= 1 || targetVersionArray.length <= 1) {
            return isVersionAtLeast(currentVersionValue, targetVersionValue);
        }
        if (!isVersionAtLeast(targetVersionValue, currentVersionValue) || (isVersionAtLeast(currentVersionValue, targetVersionValue) && isVersionAtLeast(parseVersionArray(currentVersionArray[1]), parseVersionArray(targetVersionArray[1])))) {
            return true;
        }
        
        return vResult;
    }

    /**
     * Pads the shorter array with trailing zeros, then compares left to right; fully equal arrays
     * return true. For example, {1,2} vs {1,2,0} is equal after padding, and {1,10} beats {1,9} at
     * index 1.
     */
    private static boolean isVersionAtLeast(long[] currentVersion, long[] atLeastVersion) {
        int i = 0;
        switch (currentVersion.length > atLeastVersion.length ? 1 : currentVersion.length < atLeastVersion.length ? -1 : 0) {
            case -1:
                currentVersion = padVersionArray(atLeastVersion.length, currentVersion);
                break;
            case 1:
                atLeastVersion = padVersionArray(currentVersion.length, atLeastVersion);
                break;
        }
        while (i < atLeastVersion.length) {
            if (currentVersion[i] > atLeastVersion[i]) {
                return true;
            }
            if (currentVersion[i] < atLeastVersion[i]) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Returns a new array of targetLength: value's elements, then zeros. The caller always passes
     * the longer length.
     */
    private static long[] padVersionArray(int targetLength, long[] value) {
        int idx = 0;
        long[] copy = new long[targetLength];
        for (int i = 0; i < copy.length; i++) {
            if (idx < value.length) {
                copy[i] = value[idx];
                idx++;
            } else {
                copy[i] = 0;
            }
        }
        return copy;
    }

    // Strips leading non-digit characters, then splits the rest on "."
    private static long[] parseVersionArray(String str) {
        // A string of non-digits is stripped to nothing and returns {0}. Any part after the first
        // "." that is not a number makes Long.parseLong throw.
        while (str.length() > 0) {
            // Only the first character is tested, so "v1.2.3" drops "v" and yields {1,2,3}.
            try {
                Long.parseLong(String.valueOf(str.charAt(0)));
            } catch (Exception e) {
                str = str.substring(1);
                continue;
            }
            String[] value = str.split("\\.");
            long[] result = new long[value.length];
            for (int i = 0; i < value.length; i++) {
                result[i] = Long.parseLong(value[i]);
            }
            return result;
        }
        return new long[]{0};
    }

    /**
     * First field of the decrypted record: the time of the last tip in epoch milliseconds, or -1
     * when nothing is stored.
     */
    private static long getLastTipTime() {
        long lastTimes = -1;
        String info = StorageUtil.get("tip_update_lasttime_times");
        if (!TextUtils.isEmpty(info)) {
            // The same separator string serves as the ConfigCipher key and as the field delimiter
            // inside the decrypted text.
            String[] sts = new ConfigCipher("_T_em_pCa_che_").decrypt(info).split("_T_em_pCa_che_");
            if (sts.length > 0) {
                lastTimes = Long.valueOf(sts[0]);
            }
        }
        return lastTimes;
    }

    /**
     * Second field: tips shown on the last tip's day, or -1 when the record is missing or has one
     * field.
     */
    private static int getTipCount() {
        int tipCount = -1;
        String info = StorageUtil.get("tip_update_lasttime_times");
        if (!TextUtils.isEmpty(info)) {
            String[] sts = new ConfigCipher("_T_em_pCa_che_").decrypt(info).split("_T_em_pCa_che_");
            if (sts.length >= 2) {
                tipCount = Integer.valueOf(sts[1]);
            }
        }
        return tipCount;
    }

    /**
     * Writes "time, separator, count" encrypted under the key both readers use, replacing any
     * earlier record.
     */
    private static void saveTipRecord(long lastTipTime, int tipTimes) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(lastTipTime)).append("_T_em_pCa_che_").append(String.valueOf(tipTimes));
        StorageUtil.remove("tip_update_lasttime_times");
        StorageUtil.put("tip_update_lasttime_times", new ConfigCipher("_T_em_pCa_che_").encrypt(sb.toString()));
    }

    static void clearTipRecord() {
        StorageUtil.remove("tip_update_lasttime_times");
    }

    /**
     * Each true result records a tip and so uses one daily slot. With the limit flag off, it
     * passes without touching the record.
     */
    private boolean canTipByDayLimit(UpdateInfo info) {
        if (!info.limit_day_tip_update_times) {
            return true;
        }
        long lastTipTime = getLastTipTime();
        if (-1 != lastTipTime) {
            long currentTime = System.currentTimeMillis();
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(currentTime);
            Calendar lastCalendar = Calendar.getInstance();
            lastCalendar.setTimeInMillis(lastTipTime);
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH in the default time
            // zone. With day_tip_times 3, a count of 2 today saves 3 and passes. A count of 3
            // fails and leaves the record unchanged.
            if (currentCalendar.get(1) == lastCalendar.get(1) && currentCalendar.get(2) == lastCalendar.get(2) && currentCalendar.get(5) == lastCalendar.get(5)) {
                int tipCount = getTipCount();
                if (tipCount < info.day_tip_times) {
                    saveTipRecord(System.currentTimeMillis(), tipCount + 1);
                    return true;
                }
                LogUtil.d(TAG, "Reached day tip times!");
                return false;
            }
        }
        // With no record, or a last tip on another day, the count restarts at 1.
        saveTipRecord(System.currentTimeMillis(), 1);
        return true;
    }

    /**
     * Types 4, 2 and 3 are gated by update_tip_wifi, update_tip_2g and update_tip_3g. Any other
     * type passes when DeviceInfo reports a network and fails otherwise.
     */
    private boolean canTipByNetwork(UpdateInfo info) {
        int networkType = NetworkTypeDetector.getNetworkType(this.plugin.getApplicationContext());
        if (networkType == 4) {
            if (info.update_tip_wifi) {
                return true;
            }
            LogUtil.d(TAG, "Is wifi, Isn't tip update!, Reason update tip wifi false");
            return false;
        } else if (networkType == 2) {
            if (info.update_tip_2g) {
                return true;
            }
            LogUtil.d(TAG, "is 2g isn't tip update!");
            return false;
        } else if (networkType == 3) {
            if (info.update_tip_3g) {
                return true;
            }
            LogUtil.d(TAG, "is 3g isn't tip update!");
            return false;
        } else if (DeviceInfo.isNetworkAvailable(this.plugin.getApplicationContext())) {
            LogUtil.d(TAG, "Can't distinguish network but network enable!");
            return true;
        } else {
            return false;
        }
    }
    
    boolean shouldShowTip(UpdateInfo info) {
        // The day limit runs first and saves its record even when the network check then refuses.
        // A false day-limit result skips the network check entirely.
        if (canTipByDayLimit(info) && canTipByNetwork(info)) {
            return true;
        }
        return false;
    }

    /**
     * Never sends a request and works from the cache alone. A current version posts
     * CheckErrorRunnable, an outdated one lets AppUpdater prompt with the cached info, and an
     * empty cache posts CheckErrorMinus100Runnable.
     */
    public final void promptUpdate(PluginResultHandler resultHandler) {
        boolean isLatest;
        AppUpdater listener = new AppUpdater(plugin);
        String versionInfoJson = RequestCache.getInstance().get("version/checkupdate");
        if (!TextUtils.isEmpty(versionInfoJson)) {
            UpdateInfo updateInfo = new Gson().fromJson(versionInfoJson, UpdateInfo.class);
            isLatest = compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
            if (isLatest) {
                if (resultHandler != null) {
                    plugin.post(new CheckErrorRunnable(this, resultHandler));
                }
            } else {
                listener.handleResult(resultHandler);
                listener.promptUpdate(updateInfo);
            }
        } else if (resultHandler != null) {
            plugin.post(new CheckErrorMinus100Runnable(this, resultHandler));
        }
    }

    /**
     * For example, RET_NO_TIP_UPDATE gives {"ret":-101,"error_msg":<"no_tip_update" text>}. A code
     * outside the four constants returns "{}", and exceptions are swallowed.
     */
    public static String buildErrorResult(SkynetPlugin plugin, int error) {
        JSONObject result = new JSONObject();
        try {
            switch (error) {
                case RET_NO_TIP_UPDATE:
                    result.put("ret", error);
                    result.put("error_msg", plugin.getString("no_tip_update"));
                    break;
                case RET_NETWORK_ERROR:
                    result.put("ret", error);
                    result.put("error_msg", plugin.getString("NETWORK_ERROR"));
                    break;
                case RET_LATEST:
                    result.put("ret", error);
                    result.put("error_msg", plugin.getString("last_version"));
                    break;
                case RET_UPDATE_FAILED:
                    result.put("ret", error);
                    result.put("error_msg", plugin.getString("version_update_failed"));
                    break;
            }
        } catch (Exception e) {
        }
        return result.toString();
    }
    
   
    /**
     * With a cached reply it answers locally: current, tip allowed with the cached JSON passed on
     * unchanged, or tip withheld. Each call that passes the day limit spends a daily slot. Without
     * a cache, it reports offline or sends a request whose reply goes to CheckUpdateCallback.
     */
    public final void tipUpdate(PluginResultHandler resultHandler) {
        boolean isLatest = false;
        String versionInfoJson = RequestCache.getInstance().get("version/checkupdate");
        if (!TextUtils.isEmpty(versionInfoJson)) {
            UpdateInfo updateInfo = new Gson().fromJson(versionInfoJson, UpdateInfo.class);
            isLatest = compareVersions(SkynetCache.get().getConfig("game_version"), updateInfo.version);
            if (isLatest) {
                if (resultHandler != null) {
                    plugin.post(new CheckErrorZeroRunnable(this, resultHandler));
                }
                return;
            } else if (shouldShowTip(updateInfo)) {
                if (resultHandler != null) {
                    plugin.post(new SuccessResultRunnable(this, versionInfoJson, resultHandler));
                    return;
                }
                return;
            } else {
                plugin.post(new CheckErrorMinus101Runnable(this, resultHandler));
                return;
            }
        } else if (!DeviceInfo.isNetworkAvailable(this.plugin.getApplicationContext())) {
            
            boolean isDebug = SkynetConfig.DEBUG_VERSION;
            if (resultHandler != null) {
                this.plugin.post(new NetworkErrorResultRunnable(this, resultHandler));
            }
            return;
        }
        long time = 86400;
        if (SkynetCache.get().getConfig("game_type").trim().equals("1")) {
            time = 0;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("game_uri", this.plugin.getApplicationContext().getPackageName());
        params.put("internal_version", SkynetCache.get().getConfig("game_version"));
        params.put("channel_id", SkynetCache.get().getChannelId());
        ApiClient.request("GET", "version/checkupdate", params, 256, UpdateInfo.class, new CheckUpdateCallback(this, time, resultHandler));
    }

    /**
     * Implemented by AppUpdater. Callers here invoke handleResult before handleUpdate so the
     * handler is set first.
     */
    interface UpdateListener {
        void handleUpdate(UpdateInfo updateInfo);

        void handleResult(PluginResultHandler pluginResultHandler);

        void handleError(ServerError serverError);
    }
    
}
