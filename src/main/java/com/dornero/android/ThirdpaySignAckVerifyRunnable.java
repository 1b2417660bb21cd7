/*
 * When run, calls thirdpaySignAckVerify on the "charge" plugin with the stored method id and
 * ackNo. A ThirdpaySignAckVerifyResultHandler reads this runnable's cb to report the result.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class ThirdpaySignAckVerifyRunnable implements Runnable
{
    ThirdpaySignAckVerifyRunnable(final int methodId, final String ackNo, final Skynet.SkynetCallBack callBack)
    {
        super();
        this.methodId=methodId;
        this.ackNo=ackNo;
        this.cb=callBack;
    }
    @Override
    public final void run()
    {
        ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).thirdpaySignAckVerify( this.methodId, this.ackNo, new ThirdpaySignAckVerifyResultHandler(this));
    }
    
    final int methodId;
    final String ackNo;
    /**
     * The handler calls this without a null check, so it must be non-null.
     */
    final Skynet.SkynetCallBack cb;
}
