/*
 * Keeps the plugin and handler passed at construction and delivers one result per listener
 * callback. No JSON wrapping is applied, so the handler receives the message as a plain string
 * payload.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Converts Ixlavik payment callbacks into plugin results: OK for success, ERROR for failure, message
 * unchanged.
 */
final class PaymentOutcomeForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    PaymentOutcomeForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(final String msg) {
        // A null handler is tolerated, and the callback returns without reporting anything.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(final String msg) {
        // No default text is substituted for an empty message here, unlike the purchase forwarder.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
