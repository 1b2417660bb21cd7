/*
 * Handles the game_config reply by parsing the body as JSON and caching only its result field. It
 * posts one of three runnables through the plugin, reporting OK with that text, a parse error, or
 * the server error. With a null handler the cache is still written but nothing is posted.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.RequestCache;
import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GameConfigCallback implements ResponseCallback {

    final SkynetPlugin plugin;
    final PluginResultHandler handler;

    GameConfigCallback(SkynetPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object object) {
        try {
            JSONObject jsonResp = new JSONObject(object.toString());
            // optString gives an empty string when result is absent, so an empty value is cached
            // and reported as OK.
            final String result = jsonResp.optString("result");
            // Cache the config for 43200 seconds
            RequestCache.getInstance().put("skynet_plugin_game_config", result, 43200L);

            if (handler != null) {
                plugin.post(new GameConfigSuccessRunnable(this, result));
            }
        } catch (JSONException e) {
            // A body that is not a JSON object ends up here, and nothing is cached in that case.
            e.printStackTrace();
            LogUtil.e("SkynetPlugin", "parser game config error!");
            if (handler != null) {
                plugin.post(new GameConfigParseErrorRunnable(this));
            }
        }
    }

    @Override
    public final void onFail(ServerError error) {
        if (handler != null) {
            plugin.post(new GameConfigFailRunnable(this, error));
        }
    }
}
