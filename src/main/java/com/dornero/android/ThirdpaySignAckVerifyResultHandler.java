/*
 * Forwards the result message of the thirdpaySignAckVerify call to the callback of the
 * ThirdpaySignAckVerifyRunnable that made it: onSucceeded for OK, and onFailed for any other
 * status, CANCEL included.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ThirdpaySignAckVerifyResultHandler implements PluginResultHandler
{
    ThirdpaySignAckVerifyResultHandler(final ThirdpaySignAckVerifyRunnable outer)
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

    final ThirdpaySignAckVerifyRunnable outer;
}
