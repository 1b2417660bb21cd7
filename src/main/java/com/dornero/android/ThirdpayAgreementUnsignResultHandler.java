/*
 * Forwards the result message of the thirdpayAgreementunsign call to the callback of the
 * ThirdpayAgreementUnsignRunnable that made it: onSucceeded for OK, and onFailed for every other
 * status.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

class ThirdpayAgreementUnsignResultHandler implements PluginResultHandler
{
    ThirdpayAgreementUnsignResultHandler(final ThirdpayAgreementUnsignRunnable outer)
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

    final ThirdpayAgreementUnsignRunnable outer;
}
