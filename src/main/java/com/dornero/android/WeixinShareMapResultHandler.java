/*
 * Handles the result of a share that WeixinShareRunnable built from the message fields. OK goes to
 * onSucceeded, CANCEL goes to onCancle with the message, and other statuses go to onFailed with
 * the message.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class WeixinShareMapResultHandler implements PluginResultHandler
{
    WeixinShareMapResultHandler(final WeixinShareRunnable outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onHandlePluginResult(final PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.OK)
        {
            // Every branch checks the runnable's cb, so a null callback just drops the result.
            if (this.outer.cb != null) this.outer.cb.onSucceeded();
        }
        else if (result.getStatus() == PluginResult.Status.CANCEL)
        {
            if (this.outer.cb != null) this.outer.cb.onCancle(result.getMessage());
        }
        else
        {
            if (this.outer.cb != null) this.outer.cb.onFailed(result.getMessage());
        }
        
    }

    final WeixinShareRunnable outer;
}
