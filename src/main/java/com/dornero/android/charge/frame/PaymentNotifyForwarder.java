/*
 * Turns payment success and failure into OK and ERROR plugin results whose payload is the raw
 * message string. It behaves like the other PaymentListener forwarders in this package.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class PaymentNotifyForwarder implements PriveBex.PaymentListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    PaymentNotifyForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    public final void onSuccess(String msg) {
        // When the forwarder is built with a null handler, both callbacks do nothing and the
        // outcome is lost.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK, msg));
        }
    }

    @Override
    public final void onFail(String msg) {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.ERROR, msg));
        }
    }
}
