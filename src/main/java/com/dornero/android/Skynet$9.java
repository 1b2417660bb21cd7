/*
 * When run, opens the charge plugin's charge view with the stored extra info and server id. It
 * passes a Skynet$9$1 handler, which reads this object's ChargeCallback to report the created
 * order or the closed page.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginManager;
import com.s1.lib.plugin.interfaces.ChargeFrameInterface;

final class Skynet$9
  implements Runnable
{
  /**
   * May be null, and the result handler checks it before each call.
   */
  final Skynet.ChargeCallback cb;
  final String extraInfo;
  final String serverId;

  Skynet$9(Skynet.ChargeCallback paramChargeCallback, String paramString1, String paramString2)
  {
    this.cb = paramChargeCallback;
    this.extraInfo = paramString1;
    this.serverId = paramString2;
  }

  @Override
  public final void run()
  {
    Skynet$9$1 pluginResultHandler = new Skynet$9$1(this);
    ((ChargeFrameInterface)PluginManager.getDefault(null).findPlugin("charge")).showChargeView(this.extraInfo, this.serverId, pluginResultHandler);
  }
}
