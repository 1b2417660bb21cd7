/*
 * Connects the fast-pay dialog to LdbPlugin: an entered amount goes to enterPay with the stored
 * activity, and onPay, which DialogDismissListener calls on dismiss, reports CANCEL to the
 * plugin's resultHandler.
 */
package com.ixlavik.android.ldb;

import android.app.Activity;

import com.ixlavik.lib.plugin.PluginResult;

final class PayDialogCallback implements PayDialogBuilder.PayCallback {
    final LdbPlugin plugin;
    final Activity activity;

    PayDialogCallback(LdbPlugin ldbPlugin, Activity activity2) {
        this.plugin = ldbPlugin;
        this.activity = activity2;
    }

    @Override
    public final void onPayAmount(float f) {
        plugin.enterPay(activity, f);
    }

    @Override
    public final void onPay() {
        plugin.resultHandler.onHandlePluginResult(new PluginResult(PluginResult.Status.CANCEL));
    }

}
