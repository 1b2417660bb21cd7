/*
 * A result handler that ignores the plugin result and only calls finish on the given TimeListener.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$14
    implements PluginResultHandler
{

    final Skynet.TimeListener listener;

    Skynet$14(Skynet.TimeListener timelistener)
    {
        listener = timelistener;
    }

    public final void onHandlePluginResult(PluginResult pluginresult)
    {
        // No null check, so a null listener throws here.
        listener.finish();
    }
}
