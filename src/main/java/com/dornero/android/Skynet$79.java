/*
 * Maps a plugin result onto CallBack. OK calls onSucceeded, and any other status, cancel included,
 * calls onFailed with the result's getMessage text.
 */
package com.dornero.android;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$79
  implements PluginResultHandler
{
  final Skynet.CallBack cb;

  Skynet$79(Skynet.CallBack paramCallBack)
  {
    this.cb = paramCallBack;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    if (paramPluginResult.getStatus() == PluginResult.Status.OK)
      this.cb.onSucceeded();
    else
      this.cb.onFailed(paramPluginResult.getMessage());
  }
}
