/*
 * Posted by ServerLoginHandler when fetching the login URL fails. It dismisses the plugin's
 * current dialog, swallowing exceptions from that, and passes the ERROR result to resultHandler if
 * it is set.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class ServerLoginErrorTask implements Runnable {
    ServerLoginErrorTask(ServerLoginHandler Serverloginhandler, PluginResult pluginResult){
    result=pluginResult;
    parent=Serverloginhandler;
    }
    final ServerLoginHandler parent;
    final PluginResult result;
    @Override
    public final void run() {
        try {
            if (parent.plugin.dialog != null) {
                parent.plugin.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (parent.plugin.resultHandler != null) {
            parent.plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
