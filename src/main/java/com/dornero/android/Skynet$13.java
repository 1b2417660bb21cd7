/*
 * Passes one flag to the "charge" plugin's setCharegeOnce, with no result handler and no exception
 * handling.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class Skynet$13
    implements Runnable
{

    /**
     * Handed unchanged to setCharegeOnce.
     */
    final boolean chargeOnce;

    Skynet$13(boolean flag)
    {
        chargeOnce = flag;
    }

    public final void run()
    {
        ChargeFrameInterface chargeframeinterface;
        chargeframeinterface = (ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge");
        chargeframeinterface.setCharegeOnce(chargeOnce);
    }

}
