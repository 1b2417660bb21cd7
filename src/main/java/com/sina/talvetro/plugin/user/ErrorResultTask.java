/*
 * Posted by AccessTokenParser when the data holds no token. It dismisses the plugin's current
 * login dialog, printing any exception, then passes the ERROR result to resultHandler.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class ErrorResultTask implements Runnable {
    ErrorResultTask(AccessTokenParser paramAccessTokenParser,PluginResult paramPluginResult) {
        parent=paramAccessTokenParser;
        result=paramPluginResult;
    }
    final AccessTokenParser parent;
    final PluginResult result;

    @Override
    public final void run() {
        try {
            if (parent.parentCallback.plugin.dialog != null) {
                parent.parentCallback.plugin.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When resultHandler is null the result is dropped.
        if (parent.parentCallback.plugin.resultHandler != null) {
            parent.parentCallback.plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
