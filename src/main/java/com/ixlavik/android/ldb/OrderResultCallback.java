/*
 * Listener for the balance dialog shown after an order is created: both onPaySuccess and onCancel
 * send an OK result carrying the order JSON to the plugin callback's handler.
 */
package com.ixlavik.android.ldb;

import com.google.gson.JsonObject;
import com.ixlavik.lib.plugin.PluginResult;

final class OrderResultCallback implements LdbDialogUtil.DialogListener {
    final JsonObject info;
    final LdbPlugin$3 pluginCallback;

    OrderResultCallback(LdbPlugin$3 callback, JsonObject json) {
        this.pluginCallback = callback;
        this.info = json;
    }

    @Override
    public final void onPaySuccess() {
        pluginCallback.handler.onHandlePluginResult(new PluginResult(
                PluginResult.Status.OK, info));
    }

    @Override
    public final void onCancel() {
        pluginCallback.handler.onHandlePluginResult(new PluginResult(
                PluginResult.Status.OK, info));
        // Only the cancel path closes successDialog here; the success path leaves the dialog as it
        // is.
        pluginCallback.plugin.successDialog.dismiss();
    }

}
