/*
 * Handles the result of a share that WeixinShareRunnable sent from the caller's extras map. It
 * maps OK, CANCEL and any other status onto the runnable's callback, which may be null.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.utils.LogUtil;

class WeixinShareExtrasResultHandler implements PluginResultHandler
{
    WeixinShareExtrasResultHandler(final WeixinShareRunnable outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onHandlePluginResult(final PluginResult result)
    {
        if (result.getStatus() == PluginResult.Status.OK)
        {
            if (this.outer.cb != null) this.outer.cb.onSucceeded();
        }
        else if (result.getStatus() == PluginResult.Status.CANCEL)
        {
            // Only the cancel branch logs, and the same message text is also passed to onCancle.
            LogUtil.d(Skynet.TAG ,"sendWeixinMessage cancel:" + result.getMessage());
            if (this.outer.cb != null) this.outer.cb.onCancle(result.getMessage());
        }
        else
        {
            if (this.outer.cb != null) this.outer.cb.onFailed(result.getMessage());
        }
        
    }
    final WeixinShareRunnable outer;
}
