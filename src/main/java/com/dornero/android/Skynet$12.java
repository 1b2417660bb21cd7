/*
 * Buys a product named by an identifier string through the "charge" plugin's purchaseProduct,
 * passing price, name, extra info and server id, and reports through Skynet$12$1.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.PluginResultHandler;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class Skynet$12
    implements Runnable
{

    final Skynet.ChargeCallback callback;
    /**
     * The product identifier, passed first to purchaseProduct.
     */
    final String identify;
    final float price;
    final String productName;
    final String extraInfo;
    final String serverId;

    Skynet$12(Skynet.ChargeCallback chargecallback, String s, float f, String s1, String s2, String s3)
    {
        callback = chargecallback;
        identify = s;
        price = f;
        productName = s1;
        extraInfo = s2;
        serverId = s3;
    }

    public final void run()
    {
        PluginResultHandler pluginresulthandler = new Skynet$12$1(this);
        ChargeFrameInterface chargeframeinterface;
        // Not inside a try, so a missing plugin or a failed cast throws out of run.
        chargeframeinterface = (ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge");
        chargeframeinterface.purchaseProduct(identify, price, productName, extraInfo, serverId, pluginresulthandler);
    }

}
