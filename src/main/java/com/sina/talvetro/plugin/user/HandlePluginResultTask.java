/*
 * Posted by login when a saved token exists. The OK result reaches resultHandler through
 * SDKPluginSina's post rather than inside the login call, and no dialog is involved.
 */
package com.sina.talvetro.plugin.user;

import com.s1.lib.plugin.PluginResult;

final class HandlePluginResultTask implements Runnable {


    HandlePluginResultTask(SinaUserPlugin paramSinaUserPlugin, PluginResult paramPluginResult) {
        plugin= paramSinaUserPlugin;
        result=paramPluginResult;
    }
    final SinaUserPlugin plugin;
    final PluginResult result;
    @Override
    public final void run() {
        if (plugin.resultHandler != null) {
            plugin.resultHandler.onHandlePluginResult(result);
        }
    }
}
