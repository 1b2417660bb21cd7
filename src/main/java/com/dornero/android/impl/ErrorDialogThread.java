/*
 * Thread that passes the plugin's application context and a failed request's ServerError to
 * ServerAddressResolver.updateCdnFromNetwork, so that call runs off the thread that starts it.
 */
package com.dornero.android.impl;

import android.content.Context;

import com.s1.lib.internal.ServerAddressResolver;
import com.s1.lib.internal.ServerError;

final class ErrorDialogThread extends Thread {
    final AppUpdater prompter;
    final ServerError error;

    ErrorDialogThread(AppUpdater updater, ServerError error) {
        this.prompter = updater;
        this.error = error;
    }

    @Override
    public final void run() {
        Context context = this.prompter.plugin.getApplicationContext();
        ServerAddressResolver.updateCdnFromNetwork(context, this.error);
    }
}
