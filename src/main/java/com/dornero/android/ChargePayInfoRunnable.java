/*
 * When run, looks up the plugin registered as "charge" and asks it for pay info for the stored
 * activity. The answer comes back through a ChargePayInfoResultHandler that reads this runnable's
 * cb field.
 */
package com.dornero.android;

import android.app.Activity;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class ChargePayInfoRunnable implements Runnable
{
    ChargePayInfoRunnable(final Activity activity, final Skynet.SkynetCallBack callBack)
    {
        super();
        this.ctx=activity;
        this.cb=callBack;
    }

    @Override
    public final void run()
    {
        ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).getPayInfo(this.ctx, new ChargePayInfoResultHandler(this));
    }
    final Activity ctx;
    final Skynet.SkynetCallBack cb;
}
