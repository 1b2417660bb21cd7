/*
 * Converts purchase callbacks into JSON plugin results keyed by product identifier. Success
 * reports the identifier that the callback supplies. Failure reports the identifier fixed at
 * construction, together with an error text.
 */
package com.dornero.android.charge.frame;

import android.text.TextUtils;

import com.privebex.android.PriveBex;
import com.google.gson.JsonObject;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PurchaseCallbackForwarder implements PriveBex.PurchaseCallback {
    
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    final String identifier;
    
    PurchaseCallbackForwarder(ChargePlugin plugin, PluginResultHandler handler,
            String identifier) {
        this.plugin = plugin;
        this.handler = handler;
        this.identifier = identifier;
    }

    @Override
    public final void onPurchaseSucceeded(final String purchasedIdentifier) {
        if (null != handler) {
            JsonObject obj = new JsonObject();
            obj.addProperty("identifier", purchasedIdentifier);
            PluginResult r = new PluginResult(PluginResult.Status.OK, obj);
            handler.onHandlePluginResult(r);
        }
    }

    @Override
    public final void onPurchaseFailed(final String failedIdentifier, final String error) {
        if (null != handler) {
            JsonObject obj = new JsonObject();
            obj.addProperty("identifier", identifier);
            // TextUtils.isEmpty covers both null and "", so the error key never holds empty text.
            // For example, error "" yields {"identifier": identifier, "error": "fail"}.
            obj.addProperty("error", TextUtils.isEmpty(error) ? "fail" : error);
            PluginResult r = new PluginResult(PluginResult.Status.ERROR, obj);
            handler.onHandlePluginResult(r);
        }
    }
}
