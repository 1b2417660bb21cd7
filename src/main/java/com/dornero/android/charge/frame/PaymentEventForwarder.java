/*
 * Relays payment listener outcomes to a PluginResultHandler, sending the message string directly
 * as the result payload rather than wrapping it in JSON. Success maps to OK and failure to ERROR.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PaymentEventForwarder implements PriveBex.PaymentListener {
    
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    PaymentEventForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(String msg) {
        // Skipped entirely when no handler was supplied.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(final String msg) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
