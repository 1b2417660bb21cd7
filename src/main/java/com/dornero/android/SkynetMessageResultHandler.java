/*
 * Passes a plugin result's message text straight to a SkynetCallBack: onSucceeded for OK, and
 * onFailed for every other status, CANCEL included.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class SkynetMessageResultHandler implements PluginResultHandler
{
    SkynetMessageResultHandler(final Skynet.SkynetCallBack cb)
    {
        super();
        this.cb = cb;
    }

    @Override
    public final void onHandlePluginResult(final PluginResult result)
    {
        // There is no null check, so cb must be set before a result arrives.
        if (PluginResult.Status.OK == result.getStatus())
            this.cb.onSucceeded(result.getMessage());
        else
            this.cb.onFailed(result.getMessage());
    }
    
    final Skynet.SkynetCallBack cb;

}
