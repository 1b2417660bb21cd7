/*
 * Adapts a callback base class by overriding its success and failure hooks. The payload shape is
 * identical on both paths, so the handler tells them apart only by status, OK or ERROR.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Wraps the generic Ixlavik callback so both outcomes reach the handler as JSON under the single key
 * "data".
 */
final class IxlavikCallbackForwarder extends PriveBex.SkynetCallBack {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    IxlavikCallbackForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSucceeded(final String data) {
        // With no handler the result is discarded. Gson's addProperty stores a null data string as
        // a JSON null under "data".
        if (null != handler) {
            JsonObject o = new JsonObject();
            o.addProperty("data", data);
            PluginResult r = new PluginResult(PluginResult.Status.OK, o);
            handler.onHandlePluginResult(r);
        }
    }

    @Override
    public final void onFailed(final String data) {
        if (null != handler) {
            JsonObject o = new JsonObject();
            o.addProperty("data", data);
            PluginResult r = new PluginResult(PluginResult.Status.ERROR, o);
            handler.onHandlePluginResult(r);
        }
    }
}
