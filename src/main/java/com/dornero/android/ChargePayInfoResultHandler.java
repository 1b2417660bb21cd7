/*
 * Forwards the charge plugin's pay-info result message to the callback of the
 * ChargePayInfoRunnable that sent the request.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ChargePayInfoResultHandler implements PluginResultHandler
{
    ChargePayInfoResultHandler(final ChargePayInfoRunnable outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public void onHandlePluginResult(final PluginResult result)
    {
        // Only an OK status counts as success; any other status, CANCEL included, is reported
        // through onFailed.
        if (PluginResult.Status.OK == result.getStatus())
        {
            this.outer.cb.onSucceeded(result.getMessage());
        }
        else
        {
            this.outer.cb.onFailed(result.getMessage());
        }
    }
    final ChargePayInfoRunnable outer;
}
