/*
 * Forwards the result's getMessage text to UserCallback.ononComplete only on OK status. Any other
 * status is ignored, so the callback hears nothing on failure or cancel.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$82
  implements PluginResultHandler
{
  final Skynet.UserCallback cb;

  Skynet$82(Skynet.UserCallback paramUserCallback)
  {
    this.cb = paramUserCallback;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    if (paramPluginResult.getStatus() == PluginResult.Status.OK)
      this.cb.ononComplete(paramPluginResult.getMessage());
  }
}
