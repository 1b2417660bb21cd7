/*
 * Passes the rename result unchanged to the caller's handler held by Skynet$18, and ignores it
 * when that handler is null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class Skynet$18$1
    implements PluginResultHandler
{

    final Skynet$18 outer;
    Skynet$18$1(Skynet$18 skynet$18)
    {
        this.outer = skynet$18;

    }

    public void onHandlePluginResult(PluginResult pluginresult)
    {
        if(outer.listener != null)
            outer.listener.onHandlePluginResult(pluginresult);
    }
}
