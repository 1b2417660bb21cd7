/*
 * When run, calls thirdpayAgreementQuery on the "charge" plugin with the stored method id. A
 * ThirdpayAgreementQueryResultHandler routes the answer back to this runnable's callback.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class ThirdpayAgreementQueryRunnable implements Runnable
{
    ThirdpayAgreementQueryRunnable(final int methodId, final Skynet.SkynetCallBack callBack)
    {
        super();
        this.methodId=methodId;
        this.cb=callBack;
    }
    @Override
    public final void run()
    {
        ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).thirdpayAgreementQuery( this.methodId, new ThirdpayAgreementQueryResultHandler(this));
    }
    
    final int methodId;
    final Skynet.SkynetCallBack cb;
}
