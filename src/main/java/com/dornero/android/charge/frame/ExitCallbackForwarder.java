/*
 * Maps the two exit-dialog outcomes onto plugin results: cancel becomes CANCEL and confirm becomes
 * OK, neither with a payload.
 */
package com.dornero.android.charge.frame;

import com.privebex.android.PriveBex;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class ExitCallbackForwarder implements PriveBex.ExitCallback {
    
    final ChargePlugin plugin;
    final PluginResultHandler handler;
    
    ExitCallbackForwarder(ChargePlugin plugin, PluginResultHandler handler) {
        this.plugin = plugin;
        this.handler = handler;
    }
    
    @Override
    final public void onExitCanceled() {
        // With a null handler the callback does nothing, so the exit outcome is dropped instead of
        // throwing.
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.CANCEL));
        }
    }

    @Override
    final public void onExitConfirmed() {
        if (null != handler) {
            handler.onHandlePluginResult(
                    new PluginResult(PluginResult.Status.OK));
        }
    }
}
