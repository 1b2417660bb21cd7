package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

/**
 * Relays Ixlavik payment outcomes to the plugin handler: success becomes OK, failure becomes ERROR,
 * each carrying the message string as given.
 */
final class PaymentMessageForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    PaymentMessageForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    public final void onSuccess(final String msg) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(final String msg) {
        // With no handler the failure is ignored rather than raising a NullPointerException.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
