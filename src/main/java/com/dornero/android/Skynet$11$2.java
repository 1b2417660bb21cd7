/*
 * Resumes a guest charge once the guest-save view returns. On OK it opens the charge view with the
 * price, product, extra info and server id held by Skynet$11. Otherwise it ends the charge page on
 * the callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

class Skynet$11$2
    implements PluginResultHandler
{

    final Skynet$11 outer;
    /**
     * The Skynet$11$1 handler from the paused charge is reused, so the later order result reaches
     * the same callback.
     */
    final PluginResultHandler handler;
    Skynet$11$2( Skynet$11 skynet$11, PluginResultHandler pluginresulthandler)
    {
        this.outer = skynet$11;
        this.handler =  pluginresulthandler;
    }

    public void onHandlePluginResult(PluginResult pluginresult)
    {
        if(pluginresult.getStatus() == com.s1.lib.plugin.PluginResult.Status.OK)
        {
            ChargeFrameInterface chargeframeinterface = (ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge");
            chargeframeinterface.showChargeView(outer.price, outer.productName, outer.extraInfo, outer.serverId, handler);

        } else
        {
            // Any non-OK result from the save view ends the charge without opening the charge
            // view.
            outer.callback.onChargePageFinished();
        }
    }
}
