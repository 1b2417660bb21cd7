/*
 * Result listener for the no-money dialog opened by enterPay. Both outcomes first close whichever
 * loading and select dialogs are set. On success it shows a new loading dialog and creates the
 * order with the plugin's stored handler; on failure it passes the given PluginResult straight to
 * that handler.
 */
package com.ixlavik.android.ldb;

import android.app.Activity;

import com.ixlavik.lib.plugin.PluginResult;
import com.ixlavik.lib.utils.LogUtil;

/**
 * 支付回调
 */
final class PayResultCallback implements PayResultListener {
    final LdbPlugin plugin;
    final Activity activity;

    PayResultCallback(LdbPlugin ldbPlugin, Activity act) {
        this.plugin = ldbPlugin;
        this.activity = act;
    }

    @Override
    public final void onSuccess() {
        LogUtil.d("LdbPlugin", "from select pay success");
        if (plugin.loadDialog != null) {
            plugin.loadDialog.dismiss();
        }
        
        if (plugin.selectDialog != null) {
            plugin.selectDialog.dismiss();
        }
        // Done after the old dialogs are closed, so only the new loading dialog is on screen while
        // the request runs.
        plugin.showLoadDialog(plugin.payParams);
        plugin.createOrder(activity, plugin.resultHandler);
    }

    @Override
    public final void onFailure(PluginResult result) {
        LogUtil.d("LdbPlugin", "from select pay fail");
        if (plugin.loadDialog != null) {
            plugin.loadDialog.dismiss();
        }
        
        if (plugin.selectDialog != null) {
            plugin.selectDialog.dismiss();
        }
        
        plugin.resultHandler.onHandlePluginResult(result);
    }

}
