/*
 * Reports payment status to the plugin layer by wrapping the listener's message in a PluginResult,
 * OK on success and ERROR on failure, with the message passed through unmodified.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PaymentStatusForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    PaymentStatusForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(String msg) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(String msg) {
        // A missing handler suppresses the result instead of raising a NullPointerException.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
