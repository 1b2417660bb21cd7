/*
 * Posted by WebLoginHandler when no login URL was obtained. It tries to dismiss the plugin's
 * current dialog, printing any exception, then gives the ERROR result carrying extra_info to
 * resultHandler when one is set.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class LoginErrorTask implements Runnable {
    LoginErrorTask(WebLoginHandler paramSinaUserPlugin_WebLoginHandler, PluginResult pluginResult) {
        parent=paramSinaUserPlugin_WebLoginHandler;
        result=pluginResult;
    }
    final WebLoginHandler parent;
    final PluginResult result;

    @Override
    public final void run() {
        try {
            if (parent.plugin.dialog != null) {
                parent.plugin.dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (parent.plugin.resultHandler != null) {
            parent.plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
