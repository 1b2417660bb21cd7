/*
 * Forwards the agreement-query result message to the callback held by the
 * ThirdpayAgreementQueryRunnable that made the request. OK succeeds, and every other status is
 * reported as a failure.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ThirdpayAgreementQueryResultHandler implements PluginResultHandler
{
    ThirdpayAgreementQueryResultHandler(final ThirdpayAgreementQueryRunnable outer)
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
    
    final ThirdpayAgreementQueryRunnable outer;
}
