/*
 * Reports a plugin result to the callback held by its outer ThirdpayCallbackRunnable: OK goes to
 * onSucceeded with the message, and every other status goes to onFailed with the message.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ThirdpayCallbackResultHandler implements PluginResultHandler
{
    ThirdpayCallbackResultHandler(final ThirdpayCallbackRunnable outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onHandlePluginResult(final PluginResult result)
    {
        if (PluginResult.Status.OK == result.getStatus())
        {
            this.outer.cb.onSucceeded(result.getMessage());
        }
        else
        {
            this.outer.cb.onFailed(result.getMessage());
        }
        
    }
    
    final ThirdpayCallbackRunnable outer;
}
