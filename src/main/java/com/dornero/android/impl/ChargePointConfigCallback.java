/*
 * Handles the charge-point config reply. On success it stores the body text and the current
 * wall-clock milliseconds under two StorageUtil keys and reports OK through SkynetPlugin.callback.
 * On failure it reports ERROR with the error wrapped in a small JSON object.
 */
package com.dornero.android.impl;

import com.s1.lib.internal.ResponseCallback;
import com.s1.lib.internal.ServerError;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.StorageUtil;

final class ChargePointConfigCallback implements ResponseCallback {
    final SkynetPlugin plugin;
    final PluginResultHandler handler;

    ChargePointConfigCallback(SkynetPlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(Object object) {
        StorageUtil.putString("skynet_imple_plugin_charge_piont_config_data", object.toString());
        StorageUtil.putLong("skynet_imple_plugin_charge_piont_config_data_req_time", System.currentTimeMillis());
        plugin.callback(handler,
                new PluginResult(PluginResult.Status.OK, object.toString()));
    }

    @Override
    public final void onFail(ServerError error) {
        // Builds the JSON by concatenation: an error whose string form is timeout gives
        // {"error_msg":"timeout"}.
        String errorStr = "{\"error_msg\":\"" + error.toString() + "\"}";
        plugin.callback(handler,
                new PluginResult(PluginResult.Status.ERROR, errorStr));
    }
}
