package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Relays Ixlavik payment outcomes to a plugin result handler; success maps to OK, failure to ERROR,
 * and the message text passes through unchanged.
 */
final class PaymentResultForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    PaymentResultForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(final String result) {
        // A null handler means nobody is waiting, so the callback is dropped silently.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, result));
        }
    }

    @Override
    public final void onFail(final String result) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, result));
        }
    }
}
