/*
 * When run, calls thirdpayAgreementunsign on the "charge" plugin with the stored method id. A
 * ThirdpayAgreementUnsignResultHandler reports back through this runnable's cb field.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class ThirdpayAgreementUnsignRunnable implements Runnable
{
   ThirdpayAgreementUnsignRunnable(final int methodId, final Skynet.SkynetCallBack callBack)
   {
       super();
       this.methodId=methodId;
       this.cb=callBack;
   }
   
   @Override
   public final void run()
   {
       ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).thirdpayAgreementunsign( this.methodId, new ThirdpayAgreementUnsignResultHandler(this));
   }
   
   final int methodId;
   final Skynet.SkynetCallBack cb;
}
