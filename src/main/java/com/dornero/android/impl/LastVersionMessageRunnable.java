/*
 * Reports the plain localized "last_version" string with ERROR status to a CustomUpdateCallback's
 * handler, which the callback checks for null before posting.
 */
package com.dornero.android.impl;

import com.s1.lib.plugin.PluginResult;

final class LastVersionMessageRunnable implements Runnable {
    final CustomUpdateCallback callback;

    LastVersionMessageRunnable(CustomUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        PluginResult pr = new PluginResult(PluginResult.Status.ERROR, this.callback.checker.plugin.getString("last_version"));
        this.callback.handler.onHandlePluginResult(pr);
    }
}
