/*
 * Fetches a game archive by key name: it asks the server for the archive's download URL, extracts
 * the URL from the JSON reply, downloads the bytes and reports the outcome to the handler. Each
 * failing step (server error, missing or invalid URL, failed download) sends one ERROR result and
 * returns, while success sends one OK result carrying the file bytes. With a null handler the
 * requests still run but nothing is reported.
 */
package com.dornero.android.user.impl;

import android.webkit.URLUtil;

import com.s1.lib.http.HttpCall;
import com.s1.lib.config.SkynetConfig;
import com.s1.lib.internal.ApiClient;
import com.s1.lib.internal.ResponseWrapper;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

import java.util.HashMap;

final class DownloadArchiveTask implements Runnable {

    DownloadArchiveTask(UserPlugin plugin, String keyName, PluginResultHandler handler) {
        this.plugin = plugin;
        this.keyName = keyName;
        this.handler = handler;
    }

    @Override
    public final void run() {
        HashMap map = new HashMap();
        map.put("keyname", keyName);

        HttpCall call = ApiClient.request("GET",
                "players/get_game_archive_url", map, 257);
        // A ServerError instance marks failure; any other reply is cast to the JSON string that
        // getUrlFromJson reads.
        Object obj = (new ResponseWrapper(call)).parseObject(null);

        if (obj instanceof ServerError) {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(
                        com.s1.lib.plugin.PluginResult.Status.ERROR, false));
            }
            return;
        }
        String url = null;
        try {
            // A parse failure or a reply that is not a String leaves url null, which the next
            // check turns into an ERROR result.
            url = plugin.getUrlFromJson((String) obj);

        } catch (Exception e) {
            if(SkynetConfig.DEBUG_VERSION) e.printStackTrace();
        }

        if (url == null || !URLUtil.isValidUrl(url)) {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(
                        com.s1.lib.plugin.PluginResult.Status.ERROR, false));
            }
            return;
        }

        byte fileData[] = plugin.downloadFile(url);
        if (handler == null || fileData == null) {
            if (handler != null) {
                handler.onHandlePluginResult(new PluginResult(
                        com.s1.lib.plugin.PluginResult.Status.ERROR, false));
            }
            return;
        } else {
            handler.onHandlePluginResult(new PluginResult(
                    com.s1.lib.plugin.PluginResult.Status.OK, fileData));
            return;
        }
    }

    final UserPlugin plugin;
    final String keyName;
    final PluginResultHandler handler;

}
