/*
 * Maps a plugin result onto CallBack with only two outcomes. OK calls onSucceeded, and any other
 * status, including a cancel, calls onFailed with the fixed text error before logging it.
 */
package com.dornero.android;

import android.util.Log;

import com.s1.lib.plugin.PluginResult;
import com.s1.lib.plugin.PluginResultHandler;

final class Skynet$73
  implements PluginResultHandler
{
  final Skynet.CallBack cb;

  Skynet$73(Skynet.CallBack paramCallBack)
  {
    this.cb = paramCallBack;
  }

  @Override
  public final void onHandlePluginResult(PluginResult paramPluginResult)
  {
    PluginResult.Status localStatus = paramPluginResult.getStatus();
    if (PluginResult.Status.OK.equals(localStatus))
    {
      Log.d(Skynet.TAG, "success");
      this.cb.onSucceeded();
    }
    else
    {
      this.cb.onFailed("error");
      Log.d(Skynet.TAG, "error");
    }
  }
}
