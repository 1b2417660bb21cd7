/*
 * When run, calls thirdpayAgreementSign on the "charge" plugin with the stored method id, phone
 * and alipayLoginId. A ThirdpayAgreementSignResultHandler reports the result back through this
 * runnable's cb field.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class ThirdpayAgreementSignRunnable implements Runnable
{
   ThirdpayAgreementSignRunnable(final int methodId, final String phone, final String alipayLoginId, final Skynet.SkynetCallBack callBack)
   {
       super();
       this.methodId=methodId;
       this.phone=phone;
       this.alipayLoginId=alipayLoginId;
       this.cb=callBack;
   }
   
   @Override
   public final void run()
   {
       ((ChargeFrameInterface) PluginManager.getDefault(null).findPlugin("charge")).thirdpayAgreementSign( this.methodId, this.phone, this.alipayLoginId, new ThirdpayAgreementSignResultHandler(this));
   }
   
   final int methodId;
   final String phone;
   final String alipayLoginId;
   /**
    * The result handler reads this through its outer reference and calls it without a null check.
    */
   final Skynet.SkynetCallBack cb;
}
