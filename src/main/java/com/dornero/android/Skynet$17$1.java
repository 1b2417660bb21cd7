/*
 * Forwards the password-change result unchanged to the caller's handler held by Skynet$17, and
 * drops it when that handler is null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$17$1
    implements PluginResultHandler
{

    final Skynet$17 outer;
    Skynet$17$1(Skynet$17 skynet$17)
    {
        this.outer = skynet$17;
    }

    public void onHandlePluginResult(PluginResult pluginresult)
    {
        if(outer.listener != null)
            outer.listener.onHandlePluginResult(pluginresult);
    }
}
