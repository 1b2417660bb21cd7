/*
 * Forwards the agreement-sign result message to the callback of the ThirdpayAgreementSignRunnable
 * that started it: onSucceeded for OK, and onFailed for any other status, CANCEL included.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ThirdpayAgreementSignResultHandler implements PluginResultHandler
{
    ThirdpayAgreementSignResultHandler(final ThirdpayAgreementSignRunnable outer)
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

    final ThirdpayAgreementSignRunnable outer;
}
