/*
 * Forwards redeem-code results to a PluginResultHandler: a successful redemption becomes OK and a
 * failed one ERROR, each carrying the listener's message string unchanged as the payload.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class RedeemCodeForwarder implements PriveBex.RedeemListener {
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    RedeemCodeForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }

    @Override
    final public void onRedeemSucceed(String msg) {
        // Without a handler the redemption outcome is dropped without error.
        if (null != handler) {
            PluginResult r = new PluginResult(PluginResult.Status.OK, msg);
            handler.onHandlePluginResult(r);
        }
    }

    @Override
    final public void onRedeemFail(String msg) {
        if (null != handler) {
            PluginResult r = new PluginResult(PluginResult.Status.ERROR, msg);
            handler.onHandlePluginResult(r);
        }
    }
}
