/*
 * Reports a failed checkUpdate request to the CustomUpdateCallback's handler as an ERROR result
 * carrying the plain localized "version_update_failed" string.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class UpdateFailedMessageRunnable implements Runnable {
    final CustomUpdateCallback callback;

    UpdateFailedMessageRunnable(CustomUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, this.callback.checker.plugin.getString("version_update_failed"));
        this.callback.handler.onHandlePluginResult(pr);
    }
}
